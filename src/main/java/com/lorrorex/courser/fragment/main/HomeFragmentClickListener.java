/*
 * Advances HomeFragment's step-by-step guide on each click. Steps 1 to 3 each log their own
 * analytics event first, and any other step logs nothing. The step counter is then incremented and
 * the guide is laid out again for the new step.
 */
package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

/**
 * Click listener that logs the current guide step and advances the guide.
 */
class HomeFragmentClickListener implements View.OnClickListener {

    private final HomeFragment homeFragment;

    HomeFragmentClickListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (homeFragment.guideStep) {
            case 1:
                CourserApplication.getAnalytics().onEvent("know_dapian");
                break;
            case 2:
                CourserApplication.getAnalytics().onEvent("know_mall");
                break;
            case 3:
                CourserApplication.getAnalytics().onEvent("know_coffee");
                break;
        }
        homeFragment.guideStep++;
        homeFragment.layoutGuideItems();
    }
}
