/*
 * Draws two concentric translucent circles whose radii grow with a voice level of 1 to 5 and
 * shrink by a shared animated phase. A repeating 750 ms linear ValueAnimator, built from
 * initPaint, runs while the view is visible and stops when it is hidden or detached. The
 * animator's LevelEvaluator and PhaseUpdateListener both receive this view. setVoiceLevle clamps
 * the level and requests a redraw, and onDraw turns level, phase and view size into radii.
 */
package com.lorrorex.courser.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ledsgxue.hjysd.R;

public class VoiceSimulateView extends View {

    /////////////////////////////////规则数据///////////////////////////////
    // 语音level的范围：1-5
    private static final int MIN_LEVEL = 1;
    public static final int MAX_LEVEL = 5;
    /**
     * Starts at the lowest level, so the first frame draws the smallest circles.
     */
    private int level = MIN_LEVEL;

    /////////////////////////////////动画数据///////////////////////////////
    // 每次动画步进
    private static final float AMPLITUDE_STEP = 0.05f;
    // 动画相位
    float phase;

    /////////////////////////////////状态数据///////////////////////////////
    // 控件中心参考点
    private PointF center;
    // 控件半径
    private int radius;

    ///////////////////////////// 根据控件宽高和语音强度计算各个子圆的半径//////////////////////////////////////////////
    // 基础半径缩放系数
    private float baseScale = 1.0f;
    // 最外围扩散圆最小半径缩放系数
    private float outerMinScale = 0.94f;
    // 最外围扩散圆最大半径缩放系数
    private float outerMaxScale = 1.0f;
    // 内部扩散圆最小半径缩放系数
    private float innerMinScale = 0.6766f;
    // 内部扩散圆最大半径缩放系数
    private float innerMaxScale = 0.8023f;

    /////////////////////////////////动画///////////////////////////////
    private ValueAnimator animator;

    private Paint paint;

    public VoiceSimulateView(Context context) {
        super(context);
        initPaint(context, null);
    }

    public VoiceSimulateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    public VoiceSimulateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context, attrs);
    }

    public void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.voice_simulate_color));

        // The animator is built during construction, so it exists before any visibility change can
        // start it.
        initAnimator();
    }

    /**
     * 伸缩动画
     */
    private void initAnimator() {
        animator = new ValueAnimator();
        animator.setDuration(750);
        animator.setObjectValues(0f);
        animator.setInterpolator(new LinearInterpolator());
        // Because it restarts forever, the animation only ends through stopAnimation.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setEvaluator(new LevelEvaluator(this));
        animator.addUpdateListener(new PhaseUpdateListener(this));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Visibility drives the animation: VoiceRecorderView shows this view when recording starts
        // and hides it when recording stops.
        if (visibility == VISIBLE)
            startAnimation();
        else
            stopAnimation();
    }

    private void startAnimation() {
        if (animator != null) {
            animator.start();
        }
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置语音level，限定在1-5之间
     */
    public void setVoiceLevle(int argLevel) {
        // Out-of-range values are clamped; 0 becomes 1 and 9 becomes 5.
        if (argLevel < MIN_LEVEL)
            level = MIN_LEVEL;
        else if (argLevel > MAX_LEVEL)
            level = MAX_LEVEL;
        else
            level = argLevel;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Center and radius are computed lazily on the first draw with a non-zero size. After that
        // they are kept for later draws, even if the size changes.
        if (center == null || center.x <= 0) {
            center = new PointF(getWidth() / 2, getHeight() / 2);
        }
        if (radius <= 0) {
            radius = Math.min(getWidth(), getHeight()) / 2;
        }

        float scale = 0;
        float drawRadius = 0;
        //////////////////////////////////////////////画外圆部分//////////////////////////////////////////////////////////////////
        paint.setAlpha(20);
        // The level interpolates between the min and max scales. Level 3 gives 0.94 + 0.06*3/5 =
        // 0.976, so radius 100 with phase 0.1 draws 97.6 - 10 = 87.6.
        scale = outerMinScale + (outerMaxScale - outerMinScale) * ((float) level) / ((float) MAX_LEVEL);
        drawRadius = scale * radius - radius * phase;
        canvas.drawCircle(center.x, center.y, drawRadius, paint);

        ////////////////////////////////////////////画内圆部分//////////////////////////////////////////////////////////////////////////////////////////
        paint.setAlpha(30);
        // The inner circle is drawn second and more opaque, over the outer one. Level 3 gives
        // about 0.752, which is 65.2 with the same radius and phase.
        scale = innerMinScale + (innerMaxScale - innerMinScale) * ((float) level) / ((float) MAX_LEVEL);
        drawRadius = scale * radius - radius * phase;
        canvas.drawCircle(center.x, center.y, drawRadius, paint);
    }
}
