package com.lorrorex.courser.activity.cafe;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

/**
 * Head bar and publish buttons of the cafe home. Each needs a signed-in user; otherwise the login
 * screen opens instead.
 */
class CoffeeHomeClickListener implements View.OnClickListener {
    final CoffeeHomeActivity activity;

    CoffeeHomeClickListener(CoffeeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.coffeehouse_home_headbar_my_container:
                PageNavigator.openMyCoffeeHouse(activity);
                break;
            case R.id.coffeehouse_home_headbar_filter_container:
                // This button carries the message icon.
                PageNavigator.openMyCafeMessages(activity, activity.hasNewMessage);
                break;
            case R.id.coffeehouse_add_btn:
                PageNavigator.openCafePublish(activity);
                break;
            default:
                break;
        }
    }
}
