package com.lorrorex.courser.fragment.cafe;

import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.view.coffeehouse.SystemMessageControlItemView;

/**
 * Remembers which message was opened, so its row can be marked when the list comes back.
 */
class AdapterListener implements SystemMessageControlItemView.NavigateToListener {
    final MySystemNewMsgFragment fragment;

    AdapterListener(MySystemNewMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNavigate(NewMessage message) {
        fragment.selectedPosition = fragment.messages == null ? -1 : fragment.messages.indexOf(message);
        fragment.postMarkMessagesRead();
    }
}
