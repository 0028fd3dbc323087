/*
 * Counts down the time before an ad may be closed. Each tick rewrites adView.closeText, and when
 * the count ends the text becomes a clickable close control.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.view.widget.CountdownTimer;

class AdCloseCountDownTimer extends CountdownTimer {
    final VideoPlayADView adView;

    AdCloseCountDownTimer(VideoPlayADView adView, long millis, long interval) {
        super(millis, interval);
        this.adView = adView;
    }

    @Override
    public void onTick(long millisUntilFinished, int percent) {
        if (this.adView.closeText != null) {
            // Integer division truncates, so 4999 ms left shows 4.
            this.adView.closeText.setText((millisUntilFinished / 1000) + "秒后关闭");
        }
    }

    @Override
    public void onFinish() {
        if (this.adView.closeText != null) {
            this.adView.closeText.setText("关闭");
            // The adView becomes the click handler only here, once the countdown has run out.
            this.adView.closeText.setOnClickListener(this.adView);
        }
    }
}
