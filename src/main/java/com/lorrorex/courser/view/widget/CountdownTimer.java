/*
 * Countdown driven by a main-looper Handler. start fixes an end time on the elapsed-realtime clock
 * and posts a tick. Each tick reports the time left and the percent done, then schedules the next
 * tick until time runs out and onFinish is called. pause stores the remaining time and drops
 * pending ticks, and resume computes a new end time from that stored time. Tick handling and every
 * state change lock the timer object.
 */
package com.lorrorex.courser.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的倒计时：每隔 interval 毫秒回调一次剩余时间和已完成的百分比，结束时回调 onFinish
 */
public abstract class CountdownTimer {

    private static final int MSG_TICK = 1;

    private final long millisInFuture;
    private final long countdownInterval;
    private long stopTimeInFuture;
    private long pausedMillisLeft;
    private boolean paused = false;
    private boolean cancelled = false;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                // A tick that was already queued when cancel or pause ran is dropped here.
                if (cancelled || paused) {
                    return;
                }
                long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long tickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft, percentDone(millisLeft));
                    // Subtracting the time onTick took keeps ticks on the interval: with a 1000 ms
                    // interval and a 300 ms onTick, the next tick comes 700 ms later. When less
                    // than one interval remains, the wait is exactly the time left.
                    long delay = millisLeft < countdownInterval ? millisLeft
                            : countdownInterval - (SystemClock.elapsedRealtime() - tickStart);
                    // If onTick ran longer than an interval, whole intervals are skipped: 2300 ms
                    // over a 1000 ms interval gives -1300, then -300, then 700.
                    while (delay < 0) {
                        delay += countdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                }
            }
        }
    };

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    private int percentDone(long millisLeft) {
        if (millisInFuture <= 0) {
            return 100;
        }
        // For example, 60000 ms in total with 15000 ms left gives 75.
        return (int) ((millisInFuture - millisLeft) * 100 / millisInFuture);
    }

    public final synchronized CountdownTimer start() {
        cancelled = false;
        paused = false;
        // A zero or negative length calls onFinish right away, on the caller's thread, with no
        // ticks.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        handler.removeMessages(MSG_TICK);
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    public final synchronized void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    /** 暂停，记下剩余时间 */
    public final synchronized void pause() {
        if (!paused && !cancelled) {
            paused = true;
            pausedMillisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            handler.removeMessages(MSG_TICK);
        }
    }

    /** 从暂停时剩余的时间继续 */
    public final synchronized void resume() {
        if (paused && !cancelled) {
            paused = false;
            stopTimeInFuture = SystemClock.elapsedRealtime() + pausedMillisLeft;
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();
}
