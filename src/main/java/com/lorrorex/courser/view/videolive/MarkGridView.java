/*
 * Draws a list of coloured cells into an even grid that fills the view. Item i goes to column i %
 * columns and row i / columns, and items past columns × rows are not drawn. Each cell may get a
 * fill, a border and centred text, each only when its colour string is set. setMarks copies the
 * list's entries, so later additions or removals in the caller's list do not show until it is set
 * again.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A faint grid over the video that spells the viewer's id as marked cells, row by row, so a
 * recording can be traced back.
 */
public class MarkGridView extends View {

    /** One cell: its text, the text colour, and the fill and border colours ("#rrggbb"). */
    public static class MarkItem {
        public String text;
        public String textColor;
        public String color;
        public String backgroundColor;
        public String borderColor;
    }

    private final List<MarkItem> marks = new ArrayList<MarkItem>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int columns = 1;
    private int rows = 1;
    private boolean fullScreen;

    public MarkGridView(Context context) {
        super(context);
    }

    public MarkGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int columns, int rows) {
        // Counts below 1 become 1, which keeps the cell-size divisions in onDraw away from zero.
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
    }

    public void setMarks(List<MarkItem> list) {
        marks.clear();
        if (list != null) {
            marks.addAll(list);
        }
        invalidate();
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void refreshMarks() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = (float) getWidth() / columns;
        float cellH = (float) getHeight() / rows;
        // Text height is 60% of the cell's shorter side: for 80 × 50 px cells, 0.6 × 50 = 30 px.
        paint.setTextSize(Math.min(cellW, cellH) * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < marks.size() && i < columns * rows; i++) {
            MarkItem item = marks.get(i);
            // With 4 columns, item 6 sits at column 2, row 1.
            float left = (i % columns) * cellW;
            float top = (i / columns) * cellH;
            if (!TextUtils.isEmpty(item.backgroundColor)) {
                paint.setStyle(Paint.Style.FILL);
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // each colour set here must be a valid colour string.
                paint.setColor(Color.parseColor(item.backgroundColor));
                canvas.drawRect(left, top, left + cellW, top + cellH, paint);
            }
            if (!TextUtils.isEmpty(item.borderColor)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.parseColor(item.borderColor));
                canvas.drawRect(left, top, left + cellW, top + cellH, paint);
            }
            // textColor takes priority when present; color is only the fallback.
            String textColor = item.textColor != null ? item.textColor : item.color;
            if (!TextUtils.isEmpty(item.text) && !TextUtils.isEmpty(textColor)) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.parseColor(textColor));
                // The baseline at 70% of the cell's height roughly centres the text vertically; x
                // is the cell's middle because the paint uses CENTER alignment.
                canvas.drawText(item.text, left + cellW / 2, top + cellH * 0.7f, paint);
            }
        }
    }
}
