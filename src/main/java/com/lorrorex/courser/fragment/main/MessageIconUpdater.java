/*
 * Runnable that picks the head bar message button's icon from haveNewMessage: the new-message
 * selector when true, the plain one otherwise. It changes a view, so it must run on the UI thread.
 */
package com.lorrorex.courser.fragment.main;

import com.ledsgxue.hjysd.R;

class MessageIconUpdater implements Runnable {

    final MainFragment outerFragment;

    MessageIconUpdater(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void run() {
        if (outerFragment.haveNewMessage) {
            outerFragment.headbarMyButton.setImageResource(R.drawable.nav_new_message_icon_press_selector);
        } else {
            outerFragment.headbarMyButton.setImageResource(R.drawable.nav_message_icon_press_selector);
        }
    }
}
