/*
 * Handles taps on the follow-post back-to-top button. It records a "BacktoTop" analytics event,
 * hides the button and then queues the scroll on the list view.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;

class FollowPostTopClickListener implements View.OnClickListener {
    final FollowPostFragment fragment;

    FollowPostTopClickListener(FollowPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coffeehouse_to_top_btn:
                CourserApplication.getAnalytics().onEvent("BacktoTop");
                fragment.toTopButton.setVisibility(View.GONE);
                // View.post defers the scroll to a later pass of the UI thread's message queue, so
                // the hide above is applied first.
                fragment.listView.post(new FollowPostScrollToTopRunnable(this));
        }
    }
}
