/*
 * Decides what to do with a version reply. handleVersionInfo first lets ResponseHandler take
 * account-level status codes. Otherwise it records in AppSettings whether the server version is
 * newer and picks an install, upgrade or up-to-date dialog. The choice depends on whether a
 * matching package is already stored, whether the update is forced and whether the check was
 * manual. Upgrade choices hand UpdateChecker.startDownload to ThreadPoolManager as a Runnable
 * instead of calling it in the click handler.
 */
package com.lorrorex.courser.api;

import android.content.Context;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.contact.VersionInfo;
import com.lorrorex.courser.update.ApkUpdater;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ThreadPoolManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

final class UpdateResponseListener implements Response.Listener<VersionInfo> {
    /**
     * True when the user started the check; it allows notices shown only on request and skips
     * opening the main page.
     */
    final boolean isManual;
    final Context context;

    UpdateResponseListener(Context context, boolean isManual) {
        this.context = context;
        this.isManual = isManual;
    }

    @Override
    public void onResponse(final VersionInfo response) {
        handleVersionInfo(response);
    }

    public void handleVersionInfo(final VersionInfo response) {
        // The version logic runs only when handleStatus returns false or is skipped; because ||
        // short-circuits, a null response or context never reaches handleStatus.
        if (response == null || context == null || !ResponseHandler.handleStatus(context, response.status, response.error_info)) {
            // A missing or unsuccessful reply, or no context, clears the new-version flag.
            if (response == null || !response.isSeccuss() || context == null) {
                AppSettings.getInstance(context).setNewVersion(false);
            } else {
                String currentVersion = AppUtils.getVersionName(CourserApplication.getAppContext());
                final String remoteVersionName = response.app_version;
                final String downloadUrl = response.download_url;
                // Empty when no stored package for this version exists, so the first branch below
                // needs a local package whose versionName equals the remote one.
                String apkVersionName = UpdateChecker.getApkVersionName(remoteVersionName);

                final boolean isNewer = UpdateChecker.isVersionNewer(remoteVersionName, currentVersion);
                AppSettings.getInstance(context).setNewVersion(isNewer);
                // Case 1: the server version is newer and a package with that exact version is
                // stored locally.
                if (isNewer && apkVersionName.equals(remoteVersionName)) {
                    // 本地已下载最新版本包，询问安装
                    if (ApkUpdater.isUpdateDownloaded(context, remoteVersionName)) {
                        if (isManual) {
                            DialogUtils.dialogSigleButtonMessage(context, "正在更新软件", "", null);
                        }
                    } else {
                        if (response.force_update) {
                            if (!isManual) {
                                // Automatic checks open the main page before the prompt; manual
                                // checks stay on the current page.
                                PageNavigator.openMainFirstStart(context, false);
                            }
                            CustomDialog alertDialog = DialogUtils.dialogSigleButtonMessage(context, context.getString(R.string.dialog_new_force_version), "",
                                    context.getString(R.string.dialog_upgrade_now), new InstallForceUpdateListener(this, remoteVersionName));
                            // A forced prompt cannot be closed by back presses or outside taps.
                            if (alertDialog != null) {
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                            }
                        } else {
                            if (!isManual) {
                                PageNavigator.openMainFirstStart(context, false);
                            }
                            DialogUtils.dialogSigleButtonMessage(context, context.getString(R.string.dialog_new_version), "",
                                    context.getString(R.string.dialog_upgrade_now), new InstallUpdateListener(this, remoteVersionName));
                        }

                    }
                } else if (isNewer) {
                    // Case 2: newer, but no local package with a matching version; automatic
                    // checks open the main page first.
                    if (!isManual) {
                        PageNavigator.openMainFirstStart(context, false);
                    }
                    if (response.force_update) {
                        // A forced update already marked as downloaded gets only a please-wait
                        // notice instead of a new download.
                        if (ApkUpdater.isUpdateDownloaded(context, remoteVersionName)) {
                            DialogUtils.dialogSigleButtonMessage(context, "正在更新程序，请稍后", "", new CustomDialog.CustomDialogListener() {

                                @Override
                                public void onButtonClick(CustomDialog.DialogButton btn) {
                                        boolean isSubmitButtonChecked = btn == CustomDialog.DialogButton.Ok;
                                }
                            });
                        } else {
                            // Forced and not downloaded: a single upgrade button whose click
                            // schedules the download whatever button value is passed.
                            CustomDialog alertDialog = DialogUtils.dialogSigleButtonMessage(context, context.getString(R.string.dialog_new_force_version),
                                    "",
                                    context.getString(R.string.dialog_upgrade_now), new CustomDialog.CustomDialogListener() {

                                        @Override
                                        public void onButtonClick(CustomDialog.DialogButton btn) {
                                        boolean isSubmitButtonChecked = btn == CustomDialog.DialogButton.Ok;
                                            // The download start is handed to ThreadPoolManager as
                                            // a Runnable instead of being called inside the click
                                            // handler.
                                            ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // 升级
                                                    UpdateChecker.startDownload(downloadUrl, remoteVersionName);
                                                }
                                            });
                                        }

                                    });
                            if (alertDialog != null) {
                                alertDialog.setCancelable(false);
                                alertDialog.setCanceledOnTouchOutside(false);
                            }
                        }
                    } else {
                        // Optional update: two buttons, and only Ok schedules the download; the
                        // other button leaves the app as it is.
                        DialogUtils.dialogMessage(context,
                                context.getString(R.string.dialog_new_version),
                                "", context.getString(R.string.dialog_upgrade_now), context
                                        .getString(R.string.dialog_have_look),
                                new CustomDialog.CustomDialogListener() {

                                    @Override
                                    public void onButtonClick(CustomDialog.DialogButton btn) {
                                        boolean isSubmitButtonChecked = btn == CustomDialog.DialogButton.Ok;
                                        if (isSubmitButtonChecked) {
                                            ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // 升级
                                                    UpdateChecker.startDownload(downloadUrl, remoteVersionName);
                                                }
                                            });
                                        } else {
                                            // 有空再看
                                        }
                                    }
                                });
                    }
                } else {
                    // Case 3: not newer, including equal or unparsable versions; only a manual
                    // check reports that the app is up to date.
                    if (isManual) {
                        DialogUtils.dialogSigleButtonMessage(context, "已是最新版", "", null);
                    }
                }
            }
        }
    }
}
