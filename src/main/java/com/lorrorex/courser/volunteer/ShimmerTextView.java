/*
 * Paints the text with a moving linear gradient: onSizeChanged builds it, onDraw attaches it only
 * while shimmering, and the progress value shifts it.
 */
package com.lorrorex.courser.volunteer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text with a band of light that sweeps across it. The band position runs from 0 (left of the text)
 * to 1 (right of it) and is driven by ShimmerAnimator.
 */
public class ShimmerTextView extends TextView {
    private LinearGradient gradient;
    private final Matrix gradientMatrix = new Matrix();
    private float shimmerProgress;
    private boolean shimmering;

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShimmering(boolean shimmering) {
        this.shimmering = shimmering;
        invalidate();
    }

    public void setShimmerProgress(float progress) {
        this.shimmerProgress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int base = getCurrentTextColor();
        // The gradient spans one view width just left of the view, with the base colour at both
        // ends and white in the middle; CLAMP keeps everything outside in the base colour.
        gradient = new LinearGradient(-w, 0, 0, 0, new int[]{base, 0xFFFFFFFF, base},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shimmering && gradient != null) {
            // Shifting by 2w·progress moves the white centre from −w/2 at 0, through w/2 at 0.5,
            // to 3w/2 at 1.
            gradientMatrix.setTranslate(2 * getWidth() * shimmerProgress, 0);
            gradient.setLocalMatrix(gradientMatrix);
            getPaint().setShader(gradient);
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
