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
        DanmakuFile danmakufile = DanmakuParser.parseMetaFile(filePath, index);
        if (danmakufile != null) {
            List<LorrorexDanmakuBean> arraylist = new ArrayList<>();
            DanmakuItem items[] = danmakufile.getItems();
            int i = items.length;
            for (int j = 0; j < i; j++) {
                DanmakuItem   danmakuitem = items[j];
                LorrorexDanmakuBean lexuedanmakubean = new LorrorexDanmakuBean();
                DanmakuContent danmakuContent = danmakufile.getContents()
                        .get("" + danmakuitem.getContentId());
                if (danmakuContent != null) {
                    lexuedanmakubean.chat_time = (int) danmakuitem.getTime();
                    lexuedanmakubean.content = danmakuContent.getText();
                    lexuedanmakubean.setUserId("" + danmakuitem.getUserId());
                    lexuedanmakubean.setRole("" + danmakuitem.getRole());
                    arraylist.add(lexuedanmakubean);
                }
            }

            if (arraylist.size() > 0) {
                activity.videoPlayView.setDanmakuList(arraylist);
            }
        }
    }
}
