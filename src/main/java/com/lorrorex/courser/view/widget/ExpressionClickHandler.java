/*
 * Routes expression-grid clicks to an ExpressionView. CLICK_EXPRESSION sets the expression in
 * msg.obj, CLICK_DELETE passes msg.obj to notifyDelete, and other codes are dropped.
 */
package com.lorrorex.courser.view.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorrorex.courser.adapter.chat.ExpressionGridAdapter;

/**
 * 接收表情格子的点击：选中表情或删除
 */
class ExpressionClickHandler extends Handler {

    final ExpressionView expressionView;

    ExpressionClickHandler(ExpressionView expressionView) {
        // Bound to the main looper, so the view is changed on the UI thread whichever thread
        // posts.
        super(Looper.getMainLooper());
        this.expressionView = expressionView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ExpressionGridAdapter.CLICK_EXPRESSION:
                // msg.obj must be a String, or this cast throws.
                expressionView.setExpression((String) msg.obj);
                break;
            case ExpressionGridAdapter.CLICK_DELETE:
                expressionView.notifyDelete((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
