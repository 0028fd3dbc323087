/*
 * Runnable that parses the locally stored danmaku index of the activity's current course and asks
 * the activity to load one meta file per index entry. A null parse result ends the run without
 * doing anything.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.danmaku.DanmakuParser;
import com.lorrorex.courser.danmaku.model.DanmakuIndex;
import com.lorrorex.courser.danmaku.model.DanmakuIndexEntry;
import com.lorrorex.courser.util.file.FilePathManager;

class DanmakuIndexLoader implements Runnable {
    final CourseMainActivity activity;
    DanmakuIndexLoader(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The path is the danmaku directory, then video_id, a slash, and video_id plus ".index";
        // for video_id 42 it ends in "42/42.index".
        DanmakuIndex danmakuIndex = DanmakuParser.parseIndex(FilePathManager.getVideoDanmakuPath()+activity.currentCourse.video_id + "/" + activity.currentCourse.video_id + ".index");
        if (danmakuIndex != null) {
            DanmakuIndexEntry entries[] = danmakuIndex.getEntries();
            int i = entries.length;
            for (int j = 0; j < i; j++) {
                DanmakuIndexEntry entry = entries[j];
                String envTypeUrl = activity.currentCourse.danmaMetaFileUrl;
                // URL is base + suffix + "/" + name + "_" + entry index + suffix; with base B,
                // suffix S, name N and index 3 it is "BS/N_3S". The entry index also goes to the
                // activity as a string, with the header key.
                String metaFileUrl = envTypeUrl
                        + "" + danmakuIndex.getHeader()
                        .getSuffix() + "/" + danmakuIndex.getHeader()
                        .getName() + "_" + entry.getIndex() + "" + danmakuIndex.getHeader()
                        .getSuffix();
                activity.loadDanmakuMeta(metaFileUrl, "" + entry.getIndex(),
                        danmakuIndex.getHeader().getKey());
            }

        }
    }
}
