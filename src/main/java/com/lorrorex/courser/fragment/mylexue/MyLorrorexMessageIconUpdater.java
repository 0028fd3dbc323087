/*
 * A Runnable that swaps the image on the head bar's message button. It uses the new-message
 * selector when showNewMessage, which is fixed at construction, is true, and the plain selector
 * otherwise. Because it changes a view, it has to run on the UI thread.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.ledsgxue.hjysd.R;

class MyLorrorexMessageIconUpdater implements Runnable {
    final MyLorrorexFragment fragment;
    final boolean showNewMessage;

    MyLorrorexMessageIconUpdater(MyLorrorexFragment fragment, boolean showNewMessage) {
        this.fragment = fragment;
        this.showNewMessage = showNewMessage;
    }

    @Override
    public void run() {
        if (showNewMessage) {
            fragment.headbarMyButton.setImageResource(R.drawable.nav_new_message_icon_press_selector);
        } else {
            fragment.headbarMyButton.setImageResource(R.drawable.nav_message_icon_press_selector);
        }
    }
}
