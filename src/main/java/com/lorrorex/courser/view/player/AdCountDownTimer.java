/*
 * Shows the remaining ad time in whole seconds in adView.voiceTitleText on each tick, and ends
 * with a zero when the timer finishes.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.view.widget.CountdownTimer;

class AdCountDownTimer extends CountdownTimer {
    final VideoPlayADView adView;

    AdCountDownTimer(VideoPlayADView adView, long millis, long interval) {
        super(millis, interval);
        this.adView = adView;
    }

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        if (this.adView.voiceTitleText != null) {
            // Truncating division: 2500 ms left shows 2.
            this.adView.voiceTitleText.setText((millisUntilFinished / 1000) + "");
        }
    }

    @Override
    public void onFinish() {
        if (this.adView.voiceTitleText != null) {
            this.adView.voiceTitleText.setText("0");
        }
    }
}
