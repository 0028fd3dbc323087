/*
 * Measures the list with an AT_MOST height of Integer.MAX_VALUE >> 2 in place of the parent's
 * height spec, so it takes the height of every row.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表头部中使用的 ListView，高度为全部条目的高度
 */
public class ExCustomListView extends ListView {

    public ExCustomListView(Context context) {
        super(context);
    }

    public ExCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 按全部内容的高度测量，嵌在 ScrollView 中时不再自己滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The shift keeps the size below the two mode bits of a MeasureSpec, so the AT_MOST mode
        // is not overwritten. The width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
