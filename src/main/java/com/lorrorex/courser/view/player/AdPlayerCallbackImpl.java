/*
 * Connects a VideoPlayADView to its AdPlayerCallback. It passes the ad check on to the view and
 * stores the layout params and full-screen flag it is given on that view.
 */
package com.lorrorex.courser.view.player;

import android.widget.RelativeLayout;

class AdPlayerCallbackImpl implements VideoPlayADView.AdPlayerCallback {
    final VideoPlayADView adView;

    AdPlayerCallbackImpl(VideoPlayADView adView) {
        this.adView = adView;
    }

    @Override
    public boolean checkAdData() {
        return adView.checkAdData();
    }

    @Override
    public void applyLayoutParams(RelativeLayout.LayoutParams params, boolean isFullScreen) {
        adView.savedLayoutParams = params;
        adView.fullScreen = isFullScreen;
        // In full screen the params are only stored. While fullScreen stays true,
        // setFullScreen(false) uses its default height instead of these params.
        if (!adView.fullScreen) {
            adView.setLayoutParams(adView.savedLayoutParams);
        }
    }
}
