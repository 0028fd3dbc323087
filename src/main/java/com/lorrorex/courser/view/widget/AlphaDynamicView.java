/*
 * An ImageView that, while an animation runs, draws its drawable twice: a faint full copy, then a
 * full-opacity copy clipped to fBounds. startViewAnimation builds a linear ValueAnimator whose
 * evaluator, update listener and lifecycle listener all receive this view. onDraw reads bAnimating
 * and fBounds to choose between the layered drawing and the plain one, and onSizeChanged resets
 * fBounds to the whole view.
 */
package com.lorrorex.courser.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class AlphaDynamicView extends ImageView
{
    private ValueAnimator   animator;
    /**
     * Clip rectangle for the opaque layer, in view pixels; onSizeChanged sets it to 0, 0, w, h.
     */
    final RectF             fBounds = new RectF();
    /**
     * Chooses the drawing path in onDraw and blocks a second start in startViewAnimation.
     */
    boolean                 bAnimating = false;


    public AlphaDynamicView(Context context)
    {
        super(context);
        init(context, null);
    }

    public AlphaDynamicView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public AlphaDynamicView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public AlphaDynamicView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs)
    {

    }

    /**
     * Starts only when duration exceeds playTime and no animation is marked as running.
     * setCurrentPlayTime after start seeks forward: duration 1000 with playTime 400 resumes 40% of
     * the way in, with 600 ms left.
     */
    public void startViewAnimation(long duration, int playTime)
    {
        if(duration > playTime && !bAnimating)
        {
            animator = new ValueAnimator();
            animator.setDuration(duration);
            animator.setObjectValues(0);
            animator.setInterpolator(new LinearInterpolator());
            animator.setEvaluator(new AlphaProgressEvaluator(this));
            animator.addUpdateListener(new AlphaAnimatorUpdateListener(this));
            animator.addListener(new AlphaAnimatorListener(this));
            animator.start();
            animator.setCurrentPlayTime(playTime);
        }
    }

    public void stopViewAnimation()
    {
        if(null != animator)
        {
            animator.cancel();
        }
    }

    public boolean isAnimationRunning()
    {
        return bAnimating;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable d  = getDrawable();
        if(null != d)
        {
            if(bAnimating)
            {
                canvas.save();
                canvas.concat(getImageMatrix());
                // 25 out of 255 draws the backdrop copy at about 10% opacity.
                d.setAlpha(25);
                d.draw(canvas);
                canvas.restore();

                canvas.save();
                // The same Drawable serves both layers, so its alpha has to go back to full before
                // the second draw.
                d.setAlpha(255);
                // The clip is set before the image matrix is applied, so fBounds is measured in
                // view pixels, not drawable coordinates.
                canvas.clipRect(fBounds);
                canvas.concat(getImageMatrix());
                d.draw(canvas);
                canvas.restore();
            }
            else
            {
                canvas.concat(getImageMatrix());
                d.draw(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        int clipLeft = 0;
        int clipRight = w;
        int clipTop = 0;
        int clipBottom = h;

        fBounds.left = clipLeft;
        fBounds.right = clipRight;
        fBounds.top = clipTop;
        fBounds.bottom = clipBottom;
    }
}
