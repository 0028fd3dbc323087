package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * A tap on a post in a list opens its detail; inside the detail nothing happens.
 */
class PostBodyClickListener implements View.OnClickListener {
    final PostBodyView bodyView;

    PostBodyClickListener(PostBodyView bodyView) {
        this.bodyView = bodyView;
    }

    @Override
    public void onClick(View v) {
        if (!bodyView.isInDetail && bodyView.post != null) {
            PageNavigator.openCafeDetail(bodyView.getContext(), bodyView.post, false);
        }
    }
}
