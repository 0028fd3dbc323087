/*
 * Connects the expression panel to the publish screen's text box. A chosen expression is inserted
 * by the fragment, and delete sends a delete key event to contentInput, so it acts like the
 * backspace key.
 */
package com.lorrorex.courser.fragment.cafe;

import android.view.KeyEvent;

import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.widget.ExpressionView;

/**
 * 表情点击事件
 */
class PublishExpressionListener implements ExpressionView.OnExpressionListener {
    final PublishBulletinFragment fragment;

    PublishExpressionListener(PublishBulletinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExpressionSelected(String expression) {
        fragment.insertExpression(expression);
    }

    @Override
    public void onDelete() {
        AppUtils.sendKeyEvent(fragment.contentInput, KeyEvent.KEYCODE_DEL);
    }
}
