/*
 * Dialog callback that installs the given version through ApkUpdater, using the context of the
 * UpdateResponseListener, only when the Ok button is pressed; any other button does nothing.
 */
package com.lorrorex.courser.api;

import com.lorrorex.courser.update.ApkUpdater;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 新版本已下载好：点“立即升级”就安装
 */
final class InstallUpdateListener implements CustomDialog.CustomDialogListener {
    final UpdateResponseListener listener;
    final String version;

    InstallUpdateListener(UpdateResponseListener listener, String version) {
        this.listener = listener;
        this.version = version;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            ApkUpdater.installApk(listener.context, version);
        }
    }
}
