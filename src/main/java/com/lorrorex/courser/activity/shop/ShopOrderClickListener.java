/*
 * Handles taps on the shop screen by view id. Only the order list container reacts: signed-out
 * users are sent to login and signed-in users to their order list.
 */
package com.lorrorex.courser.activity.shop;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;

class ShopOrderClickListener implements View.OnClickListener {
    final ShopActivity activity;

    ShopOrderClickListener(ShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myorder_list_container:
                // Sign-in state is read from the singleton on each tap, so after logging in the
                // same tap opens the order list.
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(activity);
                } else {
                    PageNavigator.openMyOrderList(activity);
                }
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
