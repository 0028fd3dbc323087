/*
 * Draws each character of its spanned range inside its own rounded outline box. getSize reports a
 * widened width to layout. draw walks the same range glyph by glyph, placing each one after the
 * previous and stroking a box around it with the same paint.
 */
package com.lorrorex.courser.view.title;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

/**
 * 每个字符绘制在单独的圆角边框内
 */
public class BoxedTextSpan extends ReplacementSpan {

    private int cornerRadius = 4;
    private int extraWidth = 20;
    private int padding = 4;
    private double strokeWidth = 1.4;

    /**
     * Reused for every getTextBounds call in draw, so no Rect is allocated per character.
     */
    private Rect charBounds = new Rect();
    private Rect spareBounds = new Rect();
    private int firstCharWidth;

    public void setExtraWidth(int extraWidth) {
        this.extraWidth = extraWidth;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setStrokeWidth(double width) {
        this.strokeWidth = width;
    }

    /**
     * Width is the measured text plus (2 × padding + 8) per character plus extraWidth. With the
     * defaults, a two-character range measuring 30 px gives 30 + 16 × 2 + 20 = 82. The range must
     * hold at least one character for subSequence(0, 1).
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        text = text.subSequence(start, end);
        firstCharWidth = (int) paint.measureText(text.subSequence(0, 1).toString());
        return ((int) paint.measureText(text.toString())+ (padding * 2 + 8)* text.length()) + extraWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        text = text.subSequence(start, end);

        paint.setColor(Color.parseColor("#0099ff"));
        paint.setAntiAlias(true);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int left = padding;
        int right = 0;
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            paint.getTextBounds(String.valueOf(text), i, i + 1, charBounds);
            int boundsLeft = charBounds.left;
            // The first glyph starts 5 px past its ink's left edge from x. Each later glyph starts
            // at the previous left plus the previous glyph's measured width (held in right) plus
            // extraWidth.
            if (i == 0) {
                left = (int) x + boundsLeft + 5;
            } else {
                left = right + left + extraWidth;
            }
            // Integer arithmetic on font metrics, y and bottom. For ascent -20, descent 5, leading
            // 0, y 30 and bottom 40: (5 + 30 + 30 - 20 + 0) / 2 - 20 = 2, so the glyph is drawn at
            // baseline 28.
            int dy = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent + fontMetricsInt.leading) / 2 - bottom / 2;
            canvas.drawText(String.valueOf(character), left, y - dy, paint);

            right = (int) paint.measureText(String.valueOf(character));

            // Horizontally the box covers the glyph width plus padding and stroke on each side.
            // Its top is right + padding above the drawn baseline and its bottom is descent +
            // padding below it.
            RectF rect = new RectF((float) (left - padding - strokeWidth), y - dy - right - padding, (float) (left + right + padding + strokeWidth), y - dy + fontMetricsInt.descent + padding);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth((float) strokeWidth);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            // Restores FILL so the next drawText is not rendered as an outline.
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
