/*
 * Finds the first download record with a given video id and user id in DownloadManager's shared
 * database, returning null when none exists or the query throws.
 */
package com.lorrorex.courser.xutils.download;

import org.xutils.ex.DbException;

/**
 * 按视频号和用户查下载记录
 */
public class CourserDao {

    /** 这个用户这门课的下载记录，没有时返回 null */
    public DownloadInfo queryOne(String videoId, String userId) {
        try {
            return DownloadManager.getDb().selector(DownloadInfo.class)
                    .where("videoId", "=", videoId)
                    .and("userId", "=", userId)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
