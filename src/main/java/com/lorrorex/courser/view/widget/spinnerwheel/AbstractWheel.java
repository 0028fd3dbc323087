/*
 * Keeps one current index into a WheelTextAdapter and shows it as five vertical rows: the current
 * item in the middle, two neighbours above and two below, and blank spacer views where an index
 * falls outside the data. Any change of index, adapter or adapter data goes through rebuildItems,
 * which throws away all rows and creates them again. A vertical drag is taken from the child rows
 * once it passes half a row. After that, each full row height of travel moves the index by one.
 * Tapping a row selects it, and setCurrentItem tells registered listeners about each change of
 * index.
 */
package com.lorrorex.courser.view.widget.spinnerwheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorrorex.courser.view.widget.spinnerwheel.adapters.WheelTextAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择器：纵向显示当前项及其上下各若干项，手指上下拖动一行的高度切换一项，点击上下的项直接选中。
 */
public abstract class AbstractWheel extends LinearLayout {

    /**
     * rebuildItems lays out 2 * (VISIBLE_ITEMS / 2) + 1 rows, which is 5 here, with 2 on each side
     * of the current item.
     */
    protected static final int VISIBLE_ITEMS = 5;

    protected WheelTextAdapter viewAdapter;
    /**
     * setCurrentItem and the adapter hooks clamp it into 0..count-1, and it is 0 when there are no
     * items.
     */
    protected int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    /**
     * Y of the last ACTION_DOWN, moved on by whole rows as a drag uses them up, so leftover travel
     * carries over to the next step.
     */
    private float touchStartY;
    /**
     * Set once a drag has moved at least one row, so the following ACTION_UP is consumed instead
     * of going to the default touch handling.
     */
    private boolean dragged;

    /**
     * Registered on the adapter by setViewAdapter. On a data change it pulls the index back inside
     * the new count before rebuilding, e.g. index 7 with a new count of 3 becomes 2, and it does
     * not call the change listeners for this.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = getItemsCount();
            if (currentItem >= count) {
                currentItem = Math.max(0, count - 1);
            }
            rebuildItems();
        }

        @Override
        public void onInvalidated() {
            rebuildItems();
        }
    };

    public AbstractWheel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Moves the observer from the old adapter to the new one, so only the current adapter triggers
     * rebuilds. A null adapter gives a count of 0 and an index of 0.
     */
    public void setViewAdapter(WheelTextAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuildItems();
    }

    public WheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamps the requested index into range, e.g. 9 with 5 items becomes 4 and -3 becomes 0. An
     * unchanged index does nothing; otherwise rows are rebuilt before listeners get the old and
     * new values.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count > 0) {
            index = Math.max(0, Math.min(count - 1, index));
        } else {
            index = 0;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            notifyChangingListeners(old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates a copy, so a listener may add or remove listeners inside its callback without
        // breaking the loop.
        for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    /** 重新生成显示的各项：当前项居中，上下各 VISIBLE_ITEMS / 2 项，不足的位置留空 */
    protected void rebuildItems() {
        // Old rows are dropped rather than reused, and the adapter is always called with a null
        // convertView.
        removeAllViews();
        int half = VISIBLE_ITEMS / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item = null;
            if (viewAdapter != null && i >= 0 && i < getItemsCount()) {
                item = viewAdapter.getItem(i, null, this);
            }
            // Indexes before 0 or past the end become blank views, so the current item stays in
            // the middle row at both ends of the list; e.g. current 0 puts two blanks on top.
            if (item == null) {
                item = new View(getContext());
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, getEmptyItemHeight()));
            } else {
                // The current row is fully opaque and its neighbours are dimmed to 0.4.
                item.setAlpha(i == currentItem ? 1f : 0.4f);
                // Each real row captures its own index, so tapping it selects that item.
                final int index = i;
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCurrentItem(index);
                    }
                });
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Uses the height of the first child added so far in this rebuild that already has a laid-out
     * height. Otherwise it falls back to 40 dp scaled by screen density, which is the case for
     * leading blanks, because no child exists yet.
     */
    private int getEmptyItemHeight() {
        for (int i = 0; i < getChildCount(); i++) {
            int h = getChildAt(i).getHeight();
            if (h > 0) {
                return h;
            }
        }
        return (int) (40 * getResources().getDisplayMetrics().density);
    }

    /**
     * Estimates one row as the wheel height divided by the row count, e.g. 300 px over 5 rows is
     * 60 px. Before layout or with no rows it uses 40 dp.
     */
    private int getItemHeight() {
        int rows = getChildCount();
        return rows > 0 && getHeight() > 0 ? getHeight() / rows : (int) (40 * getResources().getDisplayMetrics().density);
    }

    /**
     * Children still get taps, but the wheel takes the gesture once vertical travel is more than
     * half a row, e.g. over 30 px with 60 px rows; after that the moves go to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchStartY = ev.getY();
            dragged = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getY() - touchStartY) > getItemHeight() / 2f) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                int itemHeight = getItemHeight();
                // Dragging up gives positive steps (later items) and dragging down gives negative
                // ones. The cast truncates toward zero, so only whole rows count: a 130 px upward
                // drag with 60 px rows is 2 steps.
                int steps = (int) ((touchStartY - event.getY()) / itemHeight);
                if (steps != 0) {
                    dragged = true;
                    // Moving the start point on by the rows used keeps the 10 px remainder from
                    // that example for the next move, instead of counting it again.
                    touchStartY -= steps * itemHeight;
                    setCurrentItem(currentItem + steps);
                }
                // Stops ancestor views from intercepting the rest of the gesture while the wheel
                // is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a drag the release is consumed; otherwise the default handling runs.
                return dragged || super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }
}
