/*
 * Image span that sizes its line around the drawable and draws the image centred vertically in the
 * line box. getSize sets the line's font metrics, and draw then places the image inside the
 * top/bottom range that results.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.DisplayUtils;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Splits the drawable height around a quarter of the font height. For example, a
            // drawable of 40 with a font of 20 gives top 15 and bottom 25, so ascent -25 and
            // descent 15 span exactly the 40 px image.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The advance width comes from the drawable's right bound.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        int i = canvas.getHeight();
        int bottomPadding = 0;
        // A 4 dp bottom padding applies whenever the line's bottom differs from the canvas height.
        if (i != bottom)
            bottomPadding = DisplayUtils.dpToPx(CourserApplication.getAppContext(), 4);
        Drawable b = getDrawable();
        canvas.save();
        // Centres the image in top..bottom minus the padding. A 0..50 line with a 40 px image
        // gives transY 5, and about half the padding less when the padding applies.
        int transY = top + (bottom - top - b.getBounds().bottom - bottomPadding) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
