/*
 * Connects the expression picker to a ChatBaseFragment's input: a picked expression is inserted as
 * text, and delete sends a backspace key event.
 */
package com.lorrorex.courser.fragment.chatroom;

import android.view.KeyEvent;
import android.widget.EditText;

import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.widget.ExpressionView;

class ExpressionInputListener implements ExpressionView.OnExpressionListener {
    final ChatBaseFragment fragment;

    ExpressionInputListener(ChatBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpressionSelected(String expression) {
        fragment.insertText(expression);
    }

    @Override
    public void onDelete() {
        EditText editText = fragment.editView;
        // Orientation is read from the current resource configuration: landscape targets
        // landscapeEditText, and any other orientation targets editView.
        AppUtils.sendKeyEvent(fragment.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE ? fragment.landscapeEditText : editText, KeyEvent.KEYCODE_DEL);
    }
}
