/*
 * Swaps the head bar button image between the new-message and plain message selectors, using the
 * flag captured at construction; as a Runnable the change can be queued and run later.
 */
package com.lorrorex.courser.fragment.teacher;

import com.ledsgxue.hjysd.R;

class MessageIconUpdater implements Runnable {
    final TeacherListMainFragment fragment;
    final boolean newMessage;

    MessageIconUpdater(TeacherListMainFragment tfragment, boolean hasNewMessage) {
        fragment = tfragment;
        newMessage = hasNewMessage;
    }

    @Override
    public void run() {
        if (newMessage) {
            fragment.headbarMyButton.setImageResource(R.drawable.nav_new_message_icon_press_selector);
        } else {
            fragment.headbarMyButton.setImageResource(R.drawable.nav_message_icon_press_selector);
        }
    }
}
