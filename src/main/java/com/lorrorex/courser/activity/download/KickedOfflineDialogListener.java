/*
 * Dialog listener that, whichever button is pressed, opens the login page via
 * PageNavigator.openLoginFromRegister and then finishes the download activity, so the user cannot
 * stay on it.
 */
package com.lorrorex.courser.activity.download;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 账号在其他设备登录：去登录并关闭下载页
 */
class KickedOfflineDialogListener implements CustomDialog.CustomDialogListener {
    final DownloadCourseActivity activity;

    KickedOfflineDialogListener(DownloadCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        PageNavigator.openLoginFromRegister(activity);
        activity.finish();
    }
}
