/*
 * Volley listener that, once a danmaku meta file downloads, ignores the returned File and rebuilds
 * its local path to start background parsing with the stored index.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;

import java.io.File;

class MetaFileDownloadListener implements Response.Listener {
    final CourseMainActivity activity;
    final String pathPrefix;
    final String fileName;
    final int index;

    MetaFileDownloadListener(CourseMainActivity activity, String pathPrefix, String fileName, int index) {
        this.activity = activity;
        this.pathPrefix = pathPrefix;
        this.fileName = fileName;
        this.index = index;
    }

    @Override
    public void onResponse(Object obj) {
        onMetaFileDownloaded((File) obj);
    }

    public void onMetaFileDownloaded(File file) {
        // Path is pathPrefix + video_id + "_" + fileName + ".meta"; prefix P, id 42 and name 3
        // give "P42_3.meta".
        activity.runBackgroundTask(pathPrefix + activity.currentCourse.video_id + "_" + fileName + ".meta", index);
    }
}
