/*
 * Handles clicks for a sent text message view. When a message is bound and the status container is
 * tapped, it shows the sending progress and hides the status container. Any other view id, or a
 * null message, is ignored.
 */
package com.lorrorex.courser.chat.view;

import android.view.View;

import com.ledsgxue.hjysd.R;

class TextMessageSentClickListener implements View.OnClickListener {

    final NewTextMessageSentView owner;

    TextMessageSentClickListener(NewTextMessageSentView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // No message bound means the click is dropped.
        if (owner.message != null) {
            switch (v.getId()) {
                case R.id.msg_status_container:
                    owner.sendingProgress.setVisibility(View.VISIBLE);
                    owner.statusContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
