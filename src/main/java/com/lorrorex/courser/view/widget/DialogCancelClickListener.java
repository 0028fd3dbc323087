/*
 * Handler for CustomDialog's second button. It dismisses the dialog first and then reports Cancel
 * to the listener if one is set, so the listener always runs after dismissal.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 第二个按钮（取消）：关闭对话框并通知监听
 */
class DialogCancelClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogCancelClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onButtonClick(CustomDialog.DialogButton.Cancel);
        }
    }
}
