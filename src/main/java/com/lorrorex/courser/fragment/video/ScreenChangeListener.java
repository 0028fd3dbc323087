/*
 * Reacts when VideoPlayView enters or leaves full screen by adjusting the host orientation, then
 * passes the new state to playerCallback.
 */
package com.lorrorex.courser.fragment.video;

import android.content.pm.ActivityInfo;

import com.lorrorex.courser.view.player.VideoPlayView;

/**
 * The player's full screen button rotates the host; the host is told of the change.
 */
class ScreenChangeListener implements VideoPlayView.ScreenChangeListener {
    final VideoPlayFragment fragment;

    ScreenChangeListener(VideoPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScreenChanged(boolean isFullScreen) {
        // Entering full screen forces sensor landscape on the host activity, which is skipped when
        // the fragment has no host. Leaving full screen is delegated to exitFullScreen.
        if (isFullScreen) {
            if (fragment.getHostActivity() != null) {
                fragment.getHostActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        } else {
            fragment.exitFullScreen();
        }
        // The callback is told in both directions, after the orientation step, and only when one
        // is set.
        if (fragment.playerCallback != null) {
            fragment.playerCallback.onFullScreenChanged(isFullScreen);
        }
    }
}
