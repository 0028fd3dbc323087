/*
 * Keeps a section row drawn at the top of the list. The constructors install an internal scroll
 * listener that forwards to the caller's listener and calls updatePinnedView on every scroll.
 * updatePinnedView builds a copy of the nearest pinned-type row once that row leaves the top.
 * dispatchDraw paints the copy over the children, and dispatchTouchEvent sends gestures that start
 * on it to the copy. Changing the adapter drops the copy.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题吸顶的 ListView：adapter 中 isPinnedViewType 为 true 的行滚出顶部后，固定画在列表顶部，
 * 并接收落在它上面的触摸。
 */
public class PinnedSectionListView extends ListView {

    /** 由 adapter 说明哪种类型的行需要吸顶 */
    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isPinnedViewType(int viewType);
    }

    private OnScrollListener delegateScrollListener;
    private View pinnedView;
    /**
     * Adapter position the pinned view was built for, or -1 when nothing is pinned.
     */
    private int pinnedPosition = -1;
    private boolean touchOnPinned;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegateScrollListener != null) {
                delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only the internal listener reaches super. Any other listener, including null, becomes
        // the delegate, so pinning keeps working whatever callers set.
        if (listener == scrollListener) {
            super.setOnScrollListener(listener);
        } else {
            delegateScrollListener = listener;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old view came from the previous adapter and must not be reused as a convertView, so
        // the cache is cleared first.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionAdapter
                && ((PinnedSectionAdapter) adapter).isPinnedViewType(adapter.getItemViewType(position));
    }

    private int findPinnedPosition(ListAdapter adapter, int firstVisibleItem) {
        // Starts at the first visible row, clamped to the last index, and walks upward. With
        // pinned rows 0 and 5 and first visible row 7, it returns 5.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                return i;
            }
        }
        return -1;
    }

    final void updatePinnedView(int firstVisibleItem) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            pinnedView = null;
            return;
        }
        int position = findPinnedPosition(adapter, firstVisibleItem);
        View firstChild = getChildAt(0);
        // A row counts as scrolled off when it is above the first visible row, or is that row with
        // its top already cut off. Row 5 with first visible row 7 qualifies.
        boolean scrolledOff = position >= 0
                && (position < firstVisibleItem || (position == firstVisibleItem && firstChild != null && firstChild.getTop() < 0));
        if (!scrolledOff) {
            pinnedView = null;
            pinnedPosition = -1;
            return;
        }
        // The view is rebuilt only for a new section, and the old view is passed as convertView so
        // the adapter can reuse it.
        if (position != pinnedPosition || pinnedView == null) {
            View view = adapter.getView(position, pinnedView, this);
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // A positive layout height is used exactly; otherwise the row is measured at its
            // natural height. The width always matches the list's inner width.
            int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                    ? view.getLayoutParams().height : 0;
            int heightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = position;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            // Drawn after the children so it covers them, shifted by the list padding and clipped
            // to its own size.
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pinnedView != null) {
            float x = ev.getX() - getPaddingLeft();
            float y = ev.getY() - getPaddingTop();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touchOnPinned = x >= 0 && y >= 0 && x < pinnedView.getWidth() && y < pinnedView.getHeight();
            }
            if (touchOnPinned) {
                // The copy, shifted by the padding, gives the pinned view coordinates relative to
                // itself. The copy is recycled and the original event is left intact.
                MotionEvent event = MotionEvent.obtain(ev);
                event.offsetLocation(-getPaddingLeft(), -getPaddingTop());
                boolean handled = pinnedView.dispatchTouchEvent(event);
                event.recycle();
                if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchOnPinned = false;
                    invalidate();
                }
                if (handled) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
