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
        DanmakuIndex danmakuindex = DanmakuParser.parseIndex(FilePathManager.getVideoDanmakuPath()+activity.currentCourse.video_id + "/" + activity.currentCourse.video_id + ".index");
        if (danmakuindex != null) {
            DanmakuIndexEntry entries[] = danmakuindex.getEntries();
            int i = entries.length;
            for (int j = 0; j < i; j++) {
                DanmakuIndexEntry danmakuindexentry = entries[j];
                String envTypeUrl = activity.currentCourse.danmaMetaFileUrl;
                String s = envTypeUrl
                        + "" + danmakuindex.getHeader()
                        .getSuffix() + "/" + danmakuindex.getHeader()
                        .getName() + "_" + danmakuindexentry.getIndex() + "" + danmakuindex.getHeader()
                        .getSuffix();
                activity.loadDanmakuMeta(s, "" + danmakuindexentry.getIndex(),
                        danmakuindex.getHeader().getKey());
            }

        }
    }
}
