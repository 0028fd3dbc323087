/*
 * Text view that renders an int score and forwards taps to an optional listener. setCurrentValue
 * is the only way the value changes, and it refreshes the text straight away.
 */
package com.lorrorex.courser.volunteer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the entered score; a tap asks the listener to open the score dialog. -1 means no score
 * was entered yet.
 */
public class MyScoreAdjustView extends TextView implements View.OnClickListener {

    public interface ScoreAdjustListener {
        void onScoreAdjust();
    }

    private int currentValue = -1;
    private ScoreAdjustListener listener;

    public MyScoreAdjustView(Context context) {
        super(context);
        init();
    }

    public MyScoreAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The view is its own click listener, so a later setOnClickListener call would replace the
        // forwarding to ScoreAdjustListener.
        setOnClickListener(this);
        updateText();
    }

    public void setScoreAdjustListener(ScoreAdjustListener listener) {
        this.listener = listener;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int value) {
        currentValue = value;
        updateText();
    }

    private void updateText() {
        // Any negative value shows the prompt, not only -1; 0 is shown as a score, and 620 becomes
        // "620分".
        setText(currentValue < 0 ? "点击填写分数" : currentValue + "分");
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onScoreAdjust();
        }
    }
}
