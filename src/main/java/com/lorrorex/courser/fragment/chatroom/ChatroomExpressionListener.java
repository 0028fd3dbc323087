/*
 * Connects the expression picker to the chat-room fragment: a picked expression is passed to
 * showMessage, and delete acts like a backspace key.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.widget.ExpressionView;

class ChatroomExpressionListener implements ExpressionView.OnExpressionListener {
    final ChatroomFragment fragment;

    ChatroomExpressionListener(ChatroomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpressionSelected(String expression) {
        fragment.showMessage(expression);
    }

    @Override
    public void onDelete() {
        EditText editText = fragment.messageInput;
        // The backspace goes to the landscape input when the fragment reports landscape, and
        // otherwise to the portrait message input.
        AppUtils.sendKeyEvent(fragment.isLandscape() ? fragment.landscapeInput : editText, KeyEvent.KEYCODE_DEL);
    }
}
