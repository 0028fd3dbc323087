/*
 * Image view that clips its drawing to a circle centred in the view, with a radius of half the
 * shorter side. When the touch effect is enabled, a translucent black filter darkens the image
 * while it is pressed.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成圆形显示。开启触摸效果后按下时变暗。
 */
public class CircularImage extends ImageView {

    private final Path clipPath = new Path();
    private boolean enableTouch = false;

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableTouch(boolean enableTouch) {
        this.enableTouch = enableTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (enableTouch) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Black at alpha 80 of 255 is laid over the image's own pixels (SRC_ATOP), so
                    // transparent areas stay clear.
                    setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cancel also clears the filter, so the image does not stay dark when a parent
                    // takes over the gesture.
                    clearColorFilter();
                    break;
                default:
                    break;
            }
        }
        // The event still goes to ImageView, so click handling works as before; the filter only
        // changes the look.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // A view with no size yet has no circle to clip to, so the image draws normally.
        if (w > 0 && h > 0) {
            clipPath.reset();
            // For a 100 by 60 view, the circle sits at (50, 30) with radius 30, so the wider sides
            // are cut off.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            // save and restore keep the clip limited to this draw call.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
