/*
 * Drives the handout button on the course info page. A click first requires sign-in, then a bought
 * course; after that the button's current label decides whether to start a download, ignore the
 * click while one runs, or open the saved PDF. Files go to a per-user, per-video folder on
 * external storage. Progress comes back through DownloadProgressListener, which holds this
 * listener to reach the fragment.
 */
package com.lorrorex.courser.fragment.course;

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

class DownloadButtonListener implements ProgressButton.ProgressButtonClickListener {

    final CourseInfoFragment fragment;

    DownloadButtonListener(CourseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick() {
        // Signed-out users go to login before any course check, so the purchase dialog only
        // reaches signed-in users.
        if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(fragment.getActivity());
            return;
        }
        // A null selected course skips the purchase prompt and falls through to the label checks
        // below.
        if (fragment.selectedCourse != null && !fragment.selectedCourse.bought) {

            DialogUtils.dialogMessage(fragment.getActivity(), "", "已付费的同学才可以免费下载哦", "前往购买", "取消", new BuyDialogListener
                    (this));

        } else {
            // The label acts as the state: setDownloadingState and the progress callbacks change
            // it, so these three literal strings must match exactly what the button shows.
            if (fragment.handoutButton.getText().equals("免费下载讲义")) {
                if (fragment.selectedCourse != null && !TextUtils.isEmpty(fragment.selectedCourse.download_url)) {
                    CourserApplication.getAnalytics().onEvent("FileDownload");
                    // The view branch builds the same folder path; both must stay identical or the
                    // viewer won't find the file. For user 7 and video 42 the folder ends in
                    // /courser/pdf/video7_42/.
                    String destUrl = Environment.getExternalStorageDirectory().getPath() + "/courser/pdf/video" + SignInUser.getInstance().getUserId() + "_"
                            + fragment.selectedCourse.video_id + "/";
                    // Everything after the last slash becomes the file name, e.g. a URL ending in
                    // /files/a.pdf gives a.pdf.
                    String filename = fragment.selectedCourse.download_url.substring(fragment.selectedCourse
                            .download_url.lastIndexOf("/") + 1, fragment.selectedCourse.download_url.length());
                    DownloadTask task = new DownloadTask(fragment.selectedCourse.download_url, destUrl, filename);
                    task.setListener(new DownloadProgressListener(DownloadButtonListener.this));
                    task.start();
                    // Switching the label at once makes a second click land in the in-progress
                    // branch instead of starting another task.
                    fragment.handoutButton.setDownloadingState();
                }
            } else if (fragment.handoutButton.getText().equals("正在下载")) {
                // a download is already running, nothing to do
            } else if (fragment.handoutButton.getText().equals("浏览讲义")) {
                CourserApplication.getAnalytics().onEvent("ViewFile");
                Intent intent = new Intent();
                String destUrl = Environment.getExternalStorageDirectory().getPath() + "/courser/pdf/video" + SignInUser.getInstance().getUserId() + "_"
                        + fragment.selectedCourse.video_id + "/";
                intent.putExtra("filePath", destUrl + fragment.selectedCourse.download_url.substring(fragment.selectedCourse.download_url
                        .lastIndexOf("/") + 1, fragment.selectedCourse.download_url.length()));
                intent.setClass(fragment.getActivity(), PDFDetailActivity.class);
                fragment.startActivity(intent);

            }

        }

    }
}
