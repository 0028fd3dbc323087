/*
 * Draws a ring chart in which each added PieButton gets one arc, sized by its share of the summed
 * counts and coloured with its colour, with a centred title and count along the bottom. Callers
 * add buttons, which redraws at once. They change counts through getPieButton and setCount, then
 * call updatePies, which either redraws at once or animates sweepProgress from 0 to 1 so every arc
 * grows in proportion. All layout is computed in onDraw from the current width and height.
 */
package com.lorrorex.courser.volunteer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart with one coloured sector per button, sized by the buttons' counts, and the
 * buttons' titles under it. With all counts at 0 the ring is drawn in equal parts.
 */
public class PieButtonLayout extends View {

    /** One sector of the chart. */
    public static class PieButton {
        final int id;
        final String title;
        final int color;
        /**
         * Mutable so counts can change after the button is added; setCount clamps negatives to 0,
         * but the constructor keeps the value as given.
         */
        int count;

        PieButton(int id, String title, int color, int count) {
            this.id = id;
            this.title = title;
            this.color = color;
            this.count = count;
        }

        public void setCount(int count) {
            this.count = Math.max(0, count);
        }

        public int getCount() {
            return count;
        }
    }

    private final List<PieButton> buttons = new ArrayList<PieButton>();
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /** 0..1, how much of the ring is drawn; animated from 0 on a refresh. */
    private float sweepProgress = 1f;

    public PieButtonLayout(Context context) {
        super(context);
        init();
    }

    public PieButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        arcPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 12);
        textPaint.setColor(0xFF333333);
    }

    public PieButton createPieButton(int id, String title, int color, int count) {
        return new PieButton(id, title, color, count);
    }

    public void addPieButton(PieButton button) {
        buttons.add(button);
        invalidate();
    }

    public PieButton getPieButton(int id) {
        for (PieButton button : buttons) {
            if (button.id == id) {
                return button;
            }
        }
        return null;
    }

    /** Redraws with the current counts; animated grows the ring from nothing. */
    public void updatePies(boolean animated) {
        if (animated) {
            // Every call starts a separate 600 ms animator; each frame stores the fraction and
            // redraws, so the arcs grow from zero.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweepProgress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            sweepProgress = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (buttons.isEmpty()) {
            return;
        }
        float textHeight = textPaint.getTextSize() * 1.6f;
        // Side of the ring's square. For example, a 300×300 view with 24 px text leaves 300 − 38.4
        // = 261.6 of height, so size is 261.6; nothing is drawn when the text alone fills the
        // height.
        float size = Math.min(getWidth(), getHeight() - textHeight);
        if (size <= 0) {
            return;
        }
        float stroke = size / 6f;
        arcPaint.setStrokeWidth(stroke);
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // ring inside the square; with the numbers above, stroke is 43.6 and left = 19.2 + 21.8 =
        // 41.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        arcBounds.set(left, stroke / 2f, left + size - stroke, size - stroke / 2f);

        int total = 0;
        for (PieButton button : buttons) {
            total += button.count;
        }
        float start = -90f;
        for (PieButton button : buttons) {
            // Counts 1 and 3 give 90° and 270°, or 45° and 135° halfway through the animation;
            // with every count 0 and three buttons, each gets 120°.
            float share = total == 0 ? 1f / buttons.size() : (float) button.count / total;
            float sweep = 360f * share * sweepProgress;
            arcPaint.setColor(button.color);
            canvas.drawArc(arcBounds, start, sweep, false, arcPaint);
            start += sweep;
        }

        // Titles get equal-width slots across the full width, centred by the text alignment, with
        // the baseline a quarter line above the bottom.
        float slot = getWidth() / (float) buttons.size();
        for (int i = 0; i < buttons.size(); i++) {
            PieButton button = buttons.get(i);
            textPaint.setColor(button.color);
            canvas.drawText(button.title + " " + button.count, slot * i + slot / 2f, getHeight() - textHeight / 4f, textPaint);
        }
    }
}
