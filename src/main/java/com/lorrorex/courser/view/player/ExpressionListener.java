/*
 * Connects the expression picker to the message field. A chosen expression goes to
 * playView.setExpression, and delete sends a key event with code 67 to sendMessageEdit.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.widget.ExpressionView;

class ExpressionListener implements ExpressionView.OnExpressionListener {
    final VideoPlayView playView;

    ExpressionListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onExpressionSelected(String expression) {
        this.playView.setExpression(expression);
    }

    @Override
    public void onDelete() {
        AppUtils.sendKeyEvent(this.playView.sendMessageEdit, 67);
    }
}
