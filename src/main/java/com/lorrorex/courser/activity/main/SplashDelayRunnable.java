/*
 * Runnable posted by SplashActivity once the splash delay has passed: it opens the welcome pages
 * while AppSettings still asks for them, and the main screen otherwise, then finishes the splash
 * with a fade transition.
 */
package com.lorrorex.courser.activity.main;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.view.PageNavigator;

class SplashDelayRunnable implements Runnable {

    final SplashActivity activity;
    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if(AppSettings.getInstance(activity.getApplicationContext()).isShowWelcome()) {
            PageNavigator.openWelcome(activity);
            activity.finish();
            // overridePendingTransition is called right after finish so that the fade applies to
            // this exit.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            PageNavigator.openMainFirstStart(activity, false);
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
