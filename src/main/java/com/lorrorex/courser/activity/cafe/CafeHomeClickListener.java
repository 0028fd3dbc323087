/*
 * Click handler for the cafe home filter, add, back-to-top and "my" buttons, choosing its action
 * by view id. The add and "my" buttons depend on sign-in state and send anonymous users to login
 * or register instead. Filter and back-to-top taps also log analytics events.
 */
package com.lorrorex.courser.activity.cafe;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

class CafeHomeClickListener implements View.OnClickListener {
    final CafeHomeActivity activity;

    CafeHomeClickListener(CafeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coffeehouse_home_headbar_filter_container:
                CourserApplication.getAnalytics().onEvent("Screen");
                activity.showFilter(activity.getWindow().getDecorView());
                break;
            case R.id.coffeehouse_add_btn:
                // Publishing needs a signed-in user; otherwise the login/register screen opens
                // instead.
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openCafePublish(activity);
                } else {
                    PageNavigator.openLoginFromRegister(activity);
                }
                break;
            case R.id.coffeehouse_to_top_btn:
                CourserApplication.getAnalytics().onEvent("BacktoTop");
                // The button is hidden at once, while the scroll itself runs later on the UI
                // thread through the list's post queue.
                activity.toTopButton.setVisibility(View.GONE);
                activity.listView.post(new CafeHomeScrollToTopRunnable(this));
                break;
            case R.id.coffeehouse_home_headbar_my_container:
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(activity);
                } else {
                    // Whether the new-message badge was visible is passed to the page, then the
                    // badge is hidden.
                    PageNavigator.openMyCoffeeHouseWithMsg(activity, activity.newMsgView.getVisibility() == View.VISIBLE);
                    activity.newMsgView.setVisibility(View.GONE);
                }
                break;
        }
    }
}
