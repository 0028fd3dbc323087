/*
 * Click handler for the start button on the last welcome page: it opens the main screen as a first
 * start, turns off the welcome pages in AppSettings so SplashDelayRunnable skips them on later
 * launches, and closes the welcome screen.
 */
package com.lorrorex.courser.activity.main;

import android.view.View;

import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.view.PageNavigator;

class StartButtonClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    StartButtonClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        PageNavigator.openMainFirstStart(activity, true);
        AppSettings.getInstance(activity.getApplicationContext()).setShowWelcome(false);
        activity.finish();
    }
}
