package com.lorrorex.courser.activity.course;

import com.android.volley.Response;

import java.io.File;

class MetaFileDownloadListener implements Response.Listener {
    final CourseMainActivity activity;
    final String pathPrefix;
    final String quality;
    final int index;

    MetaFileDownloadListener(CourseMainActivity activity, String s, String s1, int i) {
        this.activity = activity;
        pathPrefix = s;
        quality = s1;
        index = i;
    }

    @Override
    public void onResponse(Object obj) {
        onMetaFileDownloaded((File) obj);
    }

    public void onMetaFileDownloaded(File file) {
        activity.runBackgroundTask(pathPrefix + activity.currentCourse.video_id + "_" + quality + ".meta", index);
    }
}
