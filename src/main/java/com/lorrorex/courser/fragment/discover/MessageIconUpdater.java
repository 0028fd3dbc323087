/*
 * Runnable posted to the main handler by DiscoverFragment.updateMessageIcon. It swaps the header
 * message icon between the new-message and plain selectors, using the flag captured at
 * construction. It reads the fragment's messageIcon only when it runs, so initViews must have set
 * it by then.
 */
package com.lorrorex.courser.fragment.discover;

import com.ledsgxue.hjysd.R;

class MessageIconUpdater implements Runnable {
    final DiscoverFragment discoverFragment;
    final boolean haveNewMessage;

    MessageIconUpdater(DiscoverFragment fragment, boolean haveNewMessage) {
        this.discoverFragment = fragment;
        this.haveNewMessage = haveNewMessage;
    }

    @Override
    public void run() {
        if (haveNewMessage) {
            discoverFragment.messageIcon.setImageResource(R.drawable.nav_new_message_icon_press_selector);
        } else {
            discoverFragment.messageIcon.setImageResource(R.drawable.nav_message_icon_press_selector);
        }
    }
}
