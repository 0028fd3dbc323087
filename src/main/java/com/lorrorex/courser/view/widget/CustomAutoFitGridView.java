/*
 * Lays out every item of a BaseAdapter as fixed-size squares, placed in horizontal rows that are
 * stacked in one vertical LinearLayout. Each refresh throws away all rows and asks the adapter for
 * fresh item views. The square's side comes from the current width, the column count and the
 * spacing, so a width change posts a refresh. Changes to the adapter's data appear only after
 * refresh() or setAdapter.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 按列数把 adapter 的条目排成网格，条目宽度随控件宽度自动计算（正方形）
 */
public class CustomAutoFitGridView extends FrameLayout {

    private static final int DEFAULT_COLUMN_COUNT = 3;

    private BaseAdapter adapter;
    private int columnCount = DEFAULT_COLUMN_COUNT;
    private int spacing = 5;
    private LinearLayout rowContainer;
    /**
     * Stores the width of the last scheduled rebuild, so only a real width change triggers another
     * one.
     */
    private int laidOutWidth = 0;

    public CustomAutoFitGridView(Context context) {
        super(context);
        init(context);
    }

    public CustomAutoFitGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        rowContainer = new LinearLayout(context);
        rowContainer.setOrientation(LinearLayout.VERTICAL);
        addView(rowContainer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    public void setColumnCount(int columnCount) {
        // A zero or negative column count falls back to 3, which also keeps the divisions in
        // refresh from dividing by zero.
        this.columnCount = columnCount > 0 ? columnCount : DEFAULT_COLUMN_COUNT;
        refresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != laidOutWidth) {
            laidOutWidth = w;
            post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    /** 按 adapter 当前数据重建所有行 */
    public void refresh() {
        rowContainer.removeAllViews();
        if (adapter == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        // With width 320, 3 columns and spacing 5, each square is (320 - 10) / 3 = 103 px. Before
        // the view has a width, items use WRAP_CONTENT in both directions.
        int itemSize = width > 0 ? (width - (columnCount - 1) * spacing) / columnCount
                : LinearLayout.LayoutParams.WRAP_CONTENT;
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Every columnCount-th item opens a new row, and every row after the first gets a top
            // gap of spacing.
            if (i % columnCount == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.topMargin = i == 0 ? 0 : spacing;
                rowContainer.addView(row, rowParams);
            }
            // No convertView is passed, so the adapter builds a new view for every item on each
            // refresh.
            View item = adapter.getView(i, null, row);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
            // Only items after the first in a row get a left gap, so the gaps total (columns - 1)
            // * spacing, which matches the width formula.
            params.leftMargin = i % columnCount == 0 ? 0 : spacing;
            row.addView(item, params);
        }
        requestLayout();
    }
}
