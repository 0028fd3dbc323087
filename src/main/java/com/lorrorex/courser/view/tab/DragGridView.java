/*
 * Lets the user reorder the grid's items by long-press and drag. Each touch-down records the point
 * and installs a DragLongClickListener holding a copy of that event. createDragImage and
 * startDragMode are the package-level entry points: one puts a floating bitmap in a window over
 * the screen, the other switches onTouchEvent into drag handling. While dragging, moves slide the
 * floating image and remember the last non-fixed cell under the finger. On release or cancel the
 * image is removed, and onDrop asks the adapter to move the start item to the chosen cell, then
 * tells the change-tip listener.
 */
package com.lorrorex.courser.view.tab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.lorrorex.courser.adapter.shared.DragSubjectAdapter;
import com.lorrorex.courser.adapter.shared.DragTeacherSubjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可长按拖动排序的科目表格：长按某项后生成跟随手指的浮动图，松手时把该项移到手指所在的位置。
 * setInvalidePosition 给出的固定项不能拖动，也不能作为目标位置。
 */
public class DragGridView extends GridView {

    /** 拖动改变了顺序后提示“完成” */
    public interface OnChangeTipListener {
        default void onChangeTip() {
        }

        /** 同 onChangeTip */
        default void showDoneState() {
            onChangeTip();
        }
    }

    /** 同 OnChangeTipListener */
    public interface ChangeTipListener extends OnChangeTipListener {
    }

    interface DragListener {
        void onDragStart();
    }

    /**
     * Source of the move in onDrop, which resets it to INVALID_POSITION afterwards.
     */
    int startPosition = AdapterView.INVALID_POSITION;
    /**
     * Last cell passed over that was valid and not fixed; onDrop falls back to it when the release
     * point is outside every cell or on a fixed one.
     */
    int dragPosition = AdapterView.INVALID_POSITION;
    List<Integer> fixedPositions;
    int itemHeight;
    int itemWidth;
    int itemCount;
    /**
     * Defaults to 4 and only takes positive values, from setNumColumns or from getNumColumns on
     * each touch-down; a non-positive count such as AUTO_FIT keeps the previous value.
     */
    int numColumns = 4;
    int lastRowCount;
    int rowCount;
    int downX;
    int downY;
    int pointOffsetX;
    int pointOffsetY;
    int windowOffsetX;
    int windowOffsetY;
    View dragItemView;
    boolean dragEnded = true;
    final Vibrator vibrator;
    /**
     * Reports the start of a drag through the same done-state tip that onDrop gives after a move.
     */
    final DragListener dragListener = new DragListener() {
        @Override
        public void onDragStart() {
            if (changeTipListener != null) {
                changeTipListener.showDoneState();
            }
        }
    };

    private OnChangeTipListener changeTipListener;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private ImageView dragImageView;
    private boolean dragging;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        if (numColumns > 0) {
            this.numColumns = numColumns;
        }
    }

    public void setChangeTipListener(OnChangeTipListener listener) {
        this.changeTipListener = listener;
    }

    public void setInvalidePosition(List<Integer> positions) {
        // A null list is stored as an empty list, so every position can be dragged again.
        this.fixedPositions = positions == null ? new ArrayList<Integer>() : positions;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            if (getNumColumns() > 0) {
                numColumns = getNumColumns();
            }
            // A new long-click listener is made for every touch-down; MotionEvent.obtain copies
            // the event because the system recycles the original after dispatch.
            setOnItemLongClickListener(new DragLongClickListener(this, MotionEvent.obtain(ev)));
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only after startDragMode and only while a floating image exists; if
        // addView failed in createDragImage, touches fall through to normal grid handling.
        if (dragging && dragImageView != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // The floating window is placed in screen coordinates, so raw coordinates are
                    // used here, while pointToPosition needs coordinates local to the grid.
                    moveDragImage((int) ev.getRawX(), (int) ev.getRawY());
                    int position = pointToPosition(x, y);
                    // Cells off the grid and fixed cells are ignored, so dragPosition keeps the
                    // last acceptable cell: passing over fixed cell 0 after cell 3 leaves it at 3.
                    if (position != AdapterView.INVALID_POSITION && !isFixed(position)) {
                        dragPosition = position;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    // On cancel the remembered cell is cleared and onDrop gets INVALID_POSITION,
                    // so both fall-backs fail and nothing moves.
                    if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                        dragPosition = AdapterView.INVALID_POSITION;
                    }
                    onDrop(ev.getAction() == MotionEvent.ACTION_UP ? pointToPosition(x, y) : AdapterView.INVALID_POSITION);
                    // Lets parent views intercept touches again once the drag is over.
                    requestDisallowInterceptTouchEvent(false);
                    return true;
                default:
                    // Any other action during a drag is consumed, so the grid neither scrolls nor
                    // fires item clicks.
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean isFixed(int position) {
        return fixedPositions != null && fixedPositions.contains(position);
    }

    /** 在手指位置生成浮动的拖动图 */
    void createDragImage(Bitmap bitmap, int rawX, int rawY) {
        // Removes any earlier floating image first, so only one is attached to the window manager
        // at a time.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The offsets keep the grabbed point of the image under the finger: with rawX 500 and
        // pointOffsetX 40, the window's left edge sits at 460.
        windowParams.x = rawX - pointOffsetX;
        windowParams.y = rawY - pointOffsetY;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the finger's events keep going to the grid below
        // rather than to the floating window.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.alpha = 0.8f;
        dragImageView = new ImageView(getContext());
        dragImageView.setImageBitmap(bitmap);
        try {
            windowManager.addView(dragImageView, windowParams);
        } catch (RuntimeException e) {
            dragImageView = null;
        }
    }

    void startDragMode() {
        dragging = true;
    }

    private void moveDragImage(int rawX, int rawY) {
        if (dragImageView != null && windowParams != null) {
            windowParams.x = rawX - pointOffsetX;
            windowParams.y = rawY - pointOffsetY;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    private void stopDrag() {
        if (dragImageView != null) {
            try {
                windowManager.removeView(dragImageView);
            } catch (RuntimeException e) {
                // 已经移除
            }
            dragImageView = null;
        }
    }

    /** 松手：把起始项移到目标位置并恢复显示 */
    private void onDrop(int position) {
        // Clearing dragging first returns onTouchEvent to normal grid handling.
        dragging = false;
        dragEnded = true;
        // The original item view, when set, is shown again whatever the outcome of the drop.
        if (dragItemView != null) {
            dragItemView.setVisibility(View.VISIBLE);
            dragItemView = null;
        }
        // A release off every cell or on a fixed cell falls back to the last valid cell passed
        // over.
        if (position == AdapterView.INVALID_POSITION || isFixed(position)) {
            position = dragPosition;
        }
        // No move when there is no target, when the item lands on its own cell, or when the target
        // is fixed.
        if (position != AdapterView.INVALID_POSITION && position != startPosition && !isFixed(position)) {
            ListAdapter adapter = getAdapter();
            // Only these two adapter types can reorder; with any other adapter nothing moves, but
            // the done tip is still shown.
            if (adapter instanceof DragSubjectAdapter) {
                ((DragSubjectAdapter) adapter).moveItem(startPosition, position);
                // 落点只空着画一次，之后再画一次显示科目
                post(((DragSubjectAdapter) adapter)::notifyDataSetChanged);
            } else if (adapter instanceof DragTeacherSubjectAdapter) {
                ((DragTeacherSubjectAdapter) adapter).moveSubject(startPosition, position);
            }
            if (changeTipListener != null) {
                changeTipListener.showDoneState();
            }
        }
        // Both positions are reset so that a later drop without a new start cannot reuse them.
        startPosition = AdapterView.INVALID_POSITION;
        dragPosition = AdapterView.INVALID_POSITION;
    }
}
