package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

/**
 * The viewer-id watermark: it jumps to a random place inside its move area every interval.
 */
public class AutoMoveTextView extends TextView {
    private final Random random = new Random();
    private int left, top, right, bottom;
    private long firstDelay;
    private int interval = 60000;
    private boolean stickyLine;
    private boolean moving;

    private final Runnable moveRunnable = new Runnable() {
        @Override
        public void run() {
            moveOnce();
            if (moving) {
                postDelayed(this, interval);
            }
        }
    };

    public AutoMoveTextView(Context context) {
        super(context);
    }

    public AutoMoveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With a sticky line the mark keeps its row and only moves across. */
    public void setIsStickyLine(boolean sticky) {
        this.stickyLine = sticky;
    }

    public void setFirstDelay(long delayMs) {
        this.firstDelay = delayMs;
    }

    public void setInterval(int intervalMs) {
        this.interval = Math.max(1, intervalMs);
    }

    /** The area the mark's top-left corner may move in, in the parent's pixels. */
    public void setMoveArea(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void startMove() {
        moving = true;
        removeCallbacks(moveRunnable);
        postDelayed(moveRunnable, firstDelay);
    }

    public void start() {
        startMove();
    }

    public void stop() {
        moving = false;
        removeCallbacks(moveRunnable);
    }

    /** Moves at once inside the current area and goes on moving. */
    public void resetMove() {
        moveOnce();
        if (moving) {
            startMove();
        }
    }

    public void resetPosition() {
        setTranslationX(left);
        setTranslationY(top);
    }

    private void moveOnce() {
        int x = right > left ? left + random.nextInt(right - left) : left;
        int y = stickyLine ? (int) getTranslationY() : (bottom > top ? top + random.nextInt(bottom - top) : top);
        // the players measure the mark before its text is set: it is kept whole inside its parent
        View parent = (View) getParent();
        setTranslationX(Math.min(x, Math.max(0, parent.getWidth() - getWidth())));
        setTranslationY(Math.min(y, Math.max(0, parent.getHeight() - getHeight())));
    }
}
