/*
 * Dialog listener in which only the Ok button calls refreshDownloadCert on CourseMainActivity; any
 * other button does nothing here.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 缓存视频鉴权失败：重试时重新获取下载视频的鉴权并播放
 */
class LoadErrorRetryListener implements CustomDialog.CustomDialogListener {
    final CourseMainActivity activity;

    LoadErrorRetryListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Ok) {
            activity.refreshDownloadCert();
        }
    }
}
