/*
 * Click listener that opens the my-messages page through PageNavigator, starting from the
 * fragment's host activity. The clicked view itself is not used.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * Listener for new message tips.
 */
class OpenMessagesClickListener implements View.OnClickListener {
    final MyLorrorexFragment fragment;

    OpenMessagesClickListener(final MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PageNavigator.openMyMessages(fragment.getHostActivity());
    }
}
