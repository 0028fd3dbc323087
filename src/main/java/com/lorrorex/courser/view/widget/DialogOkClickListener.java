/*
 * Handler for CustomDialog's first button. It dismisses the dialog first and then reports Ok to
 * the listener if one is set, so the listener always runs after dismissal.
 */
package com.lorrorex.courser.view.widget;

import android.view.View;

/**
 * 第一个按钮（确定）：关闭对话框并通知监听
 */
class DialogOkClickListener implements View.OnClickListener {

    final CustomDialog dialog;

    DialogOkClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (dialog.listener != null) {
            dialog.listener.onButtonClick(CustomDialog.DialogButton.Ok);
        }
    }
}
