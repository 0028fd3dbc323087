/*
 * Handles taps on the new-post back-to-top button. It records a "BacktoTop" analytics event, hides
 * the button, and posts NewPostScrollToTopRunnable to the list view.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;

class NewPostTopClickListener implements View.OnClickListener {
    final NewPostFragment fragment;

    NewPostTopClickListener(NewPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coffeehouse_to_top_btn:
                CourserApplication.getAnalytics().onEvent("BacktoTop");
                fragment.toTopButton.setVisibility(View.GONE);
                // View.post runs the scroll on a later pass of the UI queue, after the button is
                // hidden.
                fragment.listView.post(new NewPostScrollToTopRunnable(this));
        }

    }
}
