/*
 * Reacts to the handout progress button on the live detail screen. A signed-out user is sent to
 * login. If the live is not bought, the user is offered a purchase through LiveBuyDialogListener.
 * If it is bought, the code branches on the button's current label to either download the handout
 * PDF or open the downloaded file. Downloads run through DownloadTask, and their progress comes
 * back through LiveDownloadListener to this activity's button. The download branch and the view
 * branch build the same local path, so the file that is opened is the one that was written.
 */
package com.lorrorex.courser.activity.videolive;

import android.content.Intent;
import android.os.Environment;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.course.PDFDetailActivity;
import com.lorrorex.courser.update.DownloadTask;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.ProgressButton;

import org.apache.http.util.TextUtils;

class LiveBuyDownloadClickListener implements ProgressButton.ProgressButtonClickListener {
    final LiveDetailActivity activity;

    LiveBuyDownloadClickListener(final LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick() {
        // The sign-in check comes first because the download path below includes the user id.
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(this.activity);
            return;
        }

        if (!this.activity.liveDetail.isHasBought()) {
            // A true result means the activity has already shown its own dialog, so the purchase
            // prompt is skipped.
            if (this.activity.showCanNotBuyDialogIfNeeded()) {
                return;
            }

            DialogUtils.dialogMessage(
                    this.activity,
                    "",
                    "已付费的同学才可以免费下载哦",
                    "前往购买",
                    "取消",
                    new LiveBuyDialogListener(this));

        } else if (this.activity.handoutButton.getText().equals(
                "免费下载讲义")) {
            if (this.activity.liveDetail != null
                    && !TextUtils
                            .isEmpty(this.activity.liveDetail.download_url)) {
                CourserApplication.getAnalytics().onEvent("FileDownload");
                String path = Environment.getExternalStorageDirectory()
                        .getPath();
                // The directory is per user and per live. For example, user 12 and live 34 give
                // <external storage>/courser/pdf/live12_34/.
                path += "/courser/pdf/live"
                        + SignInUser.getInstance().getUserId()
                        + "_"
                        + this.activity.liveDetail.getLiveId()
                        + "/";
                // The file name is everything after the last slash of download_url. With no slash,
                // lastIndexOf returns -1 and the whole URL is used.
                String name = this.activity.liveDetail.download_url
                        .substring(this.activity.liveDetail.download_url
                                .lastIndexOf("/") + 1,
                                this.activity.liveDetail.download_url.length());
                DownloadTask downloadTask = new DownloadTask(
                        this.activity.liveDetail.download_url, path, name);
                downloadTask.setDownloadListener(new LiveDownloadListener(this));
                downloadTask.start();
                // The button switches to its downloading state right after start, so that later
                // progress posts from LiveDownloadProgressRunnable show on it.
                this.activity.handoutButton.setDownloadingState();
            }

        } else if (this.activity.handoutButton.getText().equals(
                "浏览讲义")) {
            CourserApplication.getAnalytics().onEvent("ViewFile");
            Intent intent = new Intent();
            String path = Environment.getExternalStorageDirectory().getPath();
            path += "/courser/pdf/live"
                    + SignInUser.getInstance().getUserId()
                    + "_"
                    + this.activity.liveDetail.getLiveId()
                    + "/";
            // The same name rule as the download branch, so path + name points at the file that
            // the download saved.
            String name = this.activity.liveDetail.download_url
                    .substring(this.activity.liveDetail.download_url
                            .lastIndexOf("/") + 1,
                            this.activity.liveDetail.download_url.length());
            intent.putExtra("filePath", path + name);
            intent.setClass(this.activity, PDFDetailActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
