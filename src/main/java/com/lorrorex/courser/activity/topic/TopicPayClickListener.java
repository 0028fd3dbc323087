package com.lorrorex.courser.activity.topic;

import android.view.View;

import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.TopicDetail;
import com.lorrorex.courser.view.PageNavigator;

/**
 * Buying a topic opens its product in the shop; a signed-out user is sent to login first.
 */
class TopicPayClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    final TopicDetail detail;

    TopicPayClickListener(TopicDetailActivity activity, TopicDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(activity);
            return;
        }
        try {
            PageNavigator.openProductDetail(activity, Integer.parseInt(detail.topic_detail.mall_id), null);
        } catch (NumberFormatException e) {
            // A mall id that is not a number has no product to open.
        }
    }
}
