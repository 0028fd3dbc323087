/*
 * Runnable that parses one danmaku meta file, turns each item whose content id resolves into a
 * bean carrying time, text, user id and role, and hands the list to the activity's video player
 * view. Items with no matching content are skipped, and a null file or empty list leaves the
 * player's list unchanged.
 */
package com.lorrorex.courser.activity.course;

import com.lorrorex.courser.danmaku.DanmakuParser;
import com.lorrorex.courser.danmaku.model.meta.DanmakuContent;
import com.lorrorex.courser.danmaku.model.meta.DanmakuFile;
import com.lorrorex.courser.danmaku.model.meta.DanmakuItem;
import com.lorrorex.courser.model.contact.LorrorexDanmakuBean;

import java.util.ArrayList;
import java.util.List;

class DanmakuListLoader implements Runnable {

    final CourseMainActivity activity;
    final String filePath;
    final int index;
    DanmakuListLoader(CourseMainActivity activity, String filePath, int index) {
        this.activity = activity;
        this.filePath = filePath;
        this.index = index;
    }

    @Override
    public void run() {
        // The index given at construction is passed through to the parser with the path.
        DanmakuFile danmakuFile = DanmakuParser.parseMetaFile(filePath, index);
        if (danmakuFile != null) {
            List<LorrorexDanmakuBean> danmakuList = new ArrayList<>();
            DanmakuItem items[] = danmakuFile.getItems();
            int i = items.length;
            for (int j = 0; j < i; j++) {
                DanmakuItem   item = items[j];
                LorrorexDanmakuBean danmakuBean = new LorrorexDanmakuBean();
                // Contents are keyed by the content id as a string, so id 7 is looked up under
                // "7".
                DanmakuContent danmakuContent = danmakuFile.getContents()
                        .get("" + item.getContentId());
                if (danmakuContent != null) {
                    // The item time is narrowed to int by the cast.
                    danmakuBean.chat_time = (int) item.getTime();
                    danmakuBean.content = danmakuContent.getText();
                    // User id and role are stored as their string forms, e.g. role 1 becomes "1".
                    danmakuBean.setUserId("" + item.getUserId());
                    danmakuBean.setRole("" + item.getRole());
                    danmakuList.add(danmakuBean);
                }
            }

            if (danmakuList.size() > 0) {
                activity.videoPlayView.setDanmakuList(danmakuList);
            }
        }
    }
}
