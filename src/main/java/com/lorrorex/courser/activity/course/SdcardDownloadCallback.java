/*
 * Callback run when storage selection finishes: it prepares the download URL, records the course
 * as the global download course, marks the action bar and info fragment as downloaded and shows a
 * confirmation toast. If the course then has a video download URL, it queues an ad resource
 * download when one exists and then the video download, both into the download path for the chosen
 * storage. A DbException from either queue is printed and does not stop the other.
 */
package com.lorrorex.courser.activity.course;

import android.text.TextUtils;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ADData;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.SDcardChooseListener;
import com.lorrorex.courser.xutils.download.DownloadManager;
import com.lorrorex.courser.xutils.download.ad.DownloadADManager;

import org.xutils.ex.DbException;

/**
 * SDcard下载回调
 */

class SdcardDownloadCallback implements SDcardChooseListener {
    final CourseMainActivity activity;

    SdcardDownloadCallback(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish() {
        // Runs first so the videoDownloadUrl read below reflects it.
        activity.prepareDownloadUrl();
        GlobalData.getInstance().setDownloadCourse(activity.currentCourse);
        // The UI is marked downloaded before the URL check, so it shows that state even when no
        // download is queued.
        activity.actionBar.setDownloadStatus(true);
        activity.infoFragment.setDownloaded(true);
        ToastManager.getInstance()
                .showToastCenter(activity, activity.getString(R.string.add_ok), ToastManager.TOAST_TYPE.DONE);
        String videoDownloadUrl = activity.currentCourse.videoDownloadUrl;
        if (!TextUtils.isEmpty(videoDownloadUrl)) {
            // Local name is the user id followed by the URL's last path segment, e.g. user 12 and
            // ".../v/abc.mp4" give "12abc.mp4".
            String rfile = SignInUser.getInstance()
                    .getUserId() + videoDownloadUrl
                    .substring(videoDownloadUrl.lastIndexOf('/') + 1, videoDownloadUrl.length());

            // The ad download happens only when an ad resource with a non-empty ruri exists.
            if (activity.adData != null && activity.adData != null && activity.adData
                    .getOneRess() != null) {
                ADData.Ress ress = activity.adData.getOneRess();
                if (ress != null && ress.ruri != null && ress.ruri.length() > 0) {
                    String uri = ress.ruri;
                    // The ad file name is the last path segment of ruri with no user id prefix,
                    // e.g. ".../ad/x.mp4" gives "x.mp4".
                    String rfileAD = uri.substring(uri.lastIndexOf('/') + 1, uri.length());
                    try {
                        // The ad is keyed by the same video id string as the video and also
                        // carries adData and the resource's rsid.
                        DownloadADManager.getInstance()
                                .startDownload("" + activity.currentCourse.video_id, ress.ruri, rfileAD,
                                        activity.currentCourse.video_title,
                                        activity.currentCourse.video_cover.url,
                                        activity.currentCourse.teacher.teacher_name,
                                        FilePathManager.getDownloadPath(GlobalData.getInstance()
                                                .isExtSDcard()) + rfileAD, true, false,
                                        activity.adData, ress.rsid, null);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Queued after the ad, keyed by the video id as a string, with the user id passed
                // along.
                DownloadManager.getInstance()
                        .startDownload("" + activity.currentCourse.video_id, videoDownloadUrl, rfile,
                                activity.currentCourse.video_title, activity.currentCourse.video_cover.url,
                                activity.currentCourse.teacher.teacher_name,
                                FilePathManager.getDownloadPath(GlobalData.getInstance()
                                        .isExtSDcard()) + rfile, true, false,
                                SignInUser.getInstance().getUserId(), null);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
