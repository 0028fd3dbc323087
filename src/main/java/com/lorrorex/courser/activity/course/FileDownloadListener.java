/*
 * Volley listener that ignores the downloaded file and, on each successful download, tells the
 * activity to send the danmaku index.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;

import java.io.File;

class FileDownloadListener implements Response.Listener {
    final CourseMainActivity activity;


    FileDownloadListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        // The response object is cast to File; any other type throws ClassCastException.
        onFileDownloaded((File) obj);
    }

    public void onFileDownloaded(File file) {
        activity.sendDanmakuIndex();
    }
}
