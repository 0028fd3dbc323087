/*
 * Handles every CustomDialog button the same way and ignores which button was pressed.
 */
package com.lorrorex.courser.view;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 只用于提示的对话框：按钮点击后对话框自行关闭，不需要其它处理
 */
class DialogConfirmListener implements CustomDialog.CustomDialogListener {

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        // 对话框已在按钮点击时关闭
    }
}
