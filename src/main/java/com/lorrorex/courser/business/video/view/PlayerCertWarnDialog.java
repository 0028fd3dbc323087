/*
 * Keeps at most one expiry dialog and one auth-error dialog: each show method first dismisses its
 * own earlier dialog, then builds a new one with createDialog and shows it. release dismisses both
 * and drops the context, after which both show methods return without doing anything.
 */
package com.lorrorex.courser.business.video.view;

import android.content.Context;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 播放凭证的提示框：凭证过期与鉴权失败各用一个对话框，确认按钮交给传入的监听处理。
 */
public class PlayerCertWarnDialog {

    private Context context;
    private CustomDialog timeOutDialog;
    private CustomDialog certAuthErrorDialog;

    public PlayerCertWarnDialog(Context context) {
        this.context = context;
    }

    public void showTimeOutDialog(CustomDialog.CustomDialogListener listener) {
        // Context is null after release, so a late callback cannot open a dialog from a released
        // helper.
        if (context == null) {
            return;
        }
        dismissTimeOutDialog();
        timeOutDialog = createDialog("播放凭证已过期，是否重新获取？", true, listener);
        timeOutDialog.show();
    }

    public void showCertAuthError(CustomDialog.CustomDialogListener listener) {
        if (context == null) {
            return;
        }
        dismissCertAuthErrorDialog();
        // One button only, so the user can only confirm.
        certAuthErrorDialog = createDialog("播放凭证验证失败，请重新获取", false, listener);
        certAuthErrorDialog.show();
    }

    public void dismissTimeOutDialog() {
        if (timeOutDialog != null && timeOutDialog.isShowing()) {
            timeOutDialog.dismiss();
        }
        // Cleared even when not showing, so the next show always builds a new dialog.
        timeOutDialog = null;
    }

    public void dismissCertAuthErrorDialog() {
        if (certAuthErrorDialog != null && certAuthErrorDialog.isShowing()) {
            certAuthErrorDialog.dismiss();
        }
        certAuthErrorDialog = null;
    }

    public void release() {
        dismissTimeOutDialog();
        dismissCertAuthErrorDialog();
        context = null;
    }

    /**
     * Both dialogs share this builder; the first button is always the confirm text, and the
     * listener passed in handles the buttons.
     */
    private CustomDialog createDialog(String message, boolean twoButtons, CustomDialog.CustomDialogListener listener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setMessage(message);
        dialog.setTwoButtons(twoButtons);
        dialog.setFirstButtonText("确定");
        if (twoButtons) {
            dialog.setSecondButtonText("取消");
        }
        dialog.setListener(listener);
        return dialog;
    }
}
