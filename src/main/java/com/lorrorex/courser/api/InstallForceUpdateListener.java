/*
 * Dialog callback that installs the given version through ApkUpdater, using the context of the
 * UpdateResponseListener, for every button, so no button skips the install.
 */
package com.lorrorex.courser.api;

import com.lorrorex.courser.update.ApkUpdater;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 强制升级且新版本已下载好：无论点哪个按钮都去安装
 */
final class InstallForceUpdateListener implements CustomDialog.CustomDialogListener {
    final UpdateResponseListener listener;
    final String version;

    InstallForceUpdateListener(UpdateResponseListener listener, String version) {
        this.listener = listener;
        this.version = version;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        ApkUpdater.installApk(listener.context, version);
    }
}
