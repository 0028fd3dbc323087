/*
 * Downloads a course's pre-roll ad as a singleton, keeping DownloadADInfo rows in a database of
 * its own, looked up by video id. startDownload skips a finished download of the same resource,
 * and deletes the record and file when the resource id has changed. Otherwise it saves a WAITING
 * record and starts an xUtils http get whose callback writes the final state back.
 */
package com.lorrorex.courser.xutils.download.ad;

import com.lorrorex.courser.model.contact.ADData;
import com.lorrorex.courser.xutils.download.DownloadState;
import com.lorrorex.courser.xutils.download.DownloadViewHolder;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 随课程一起下载的片头广告：每门课一条记录，换了广告资源就先删掉旧的。
 */
public final class DownloadADManager {

    private static final String DB_NAME = "courser_download_ad.db";
    private static DownloadADManager instance;
    /**
     * Opened lazily by getDb, separate from the course download database.
     */
    private DbManager db;

    private DownloadADManager() {
    }

    public static synchronized DownloadADManager getInstance() {
        if (instance == null) {
            instance = new DownloadADManager();
        }
        return instance;
    }

    private synchronized DbManager getDb() {
        if (db == null) {
            db = x.getDb(new DbManager.DaoConfig().setDbName(DB_NAME).setDbVersion(1));
        }
        return db;
    }

    public DownloadADInfo getDownloadADInfoByVideoId(String videoId) {
        try {
            // First record for the video id; null when there is none or the query fails.
            return getDb().selector(DownloadADInfo.class).where("videoId", "=", videoId).findFirst();
        } catch (DbException e) {
            return null;
        }
    }

    /**
     * Deletes the first matching record and its file; the result of the file delete is ignored.
     */
    public void removeBYVideoId(String videoId) throws DbException {
        DownloadADInfo info = getDownloadADInfoByVideoId(videoId);
        if (info == null) {
            return;
        }
        getDb().delete(info);
        if (info.getFileSavePath() != null) {
            new File(info.getFileSavePath()).delete();
        }
    }

    public void startDownload(String videoId, String url, String label, String title, String imageUrl,
                              String authorName, String savePath, boolean autoResume, boolean autoRename,
                              ADData adData, int rsid, DownloadViewHolder viewHolder) throws DbException {
        DownloadADInfo info = getDownloadADInfoByVideoId(videoId);
        // A stored record with resource 5 and state FINISHED makes a call with rsid 5 return at
        // once, while rsid 6 removes it and downloads anew; the same resource, not yet finished,
        // reuses the record and keeps its id.
        if (info != null && info.getAdrsid() == rsid && info.getState() == DownloadState.FINISHED) {
            return;
        }
        if (info != null && info.getAdrsid() != rsid) {
            removeBYVideoId(videoId);
            info = null;
        }
        if (info == null) {
            info = new DownloadADInfo();
        }
        info.setVideoId(videoId);
        info.setUrl(url);
        info.setLabel(label);
        info.setTitle(title);
        info.setImageUrl(imageUrl);
        info.setAuthorName(authorName);
        info.setFileSavePath(new File(savePath).getAbsolutePath());
        info.setAutoResume(autoResume);
        info.setAutoRename(autoRename);
        info.setAdrsid(rsid);
        info.setState(DownloadState.WAITING);
        // saveOrUpdate inserts a new record or overwrites the reused one by id.
        getDb().saveOrUpdate(info);

        // info is reassigned above, so the anonymous callback needs this final copy to capture.
        final DownloadADInfo target = info;
        RequestParams params = new RequestParams(url);
        params.setAutoResume(autoResume);
        params.setAutoRename(autoRename);
        params.setSaveFilePath(target.getFileSavePath());
        // Unlike course downloads, no executor is set on these params.
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                target.setState(DownloadState.FINISHED);
                if (result != null) {
                    // Records the path and length of the file actually written.
                    target.setFileSavePath(result.getAbsolutePath());
                    target.setFileLength(result.length());
                    target.setCurrent(result.length());
                }
                save(target);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                target.setState(DownloadState.ERROR);
                save(target);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                target.setState(DownloadState.STOPPED);
                save(target);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Errors are printed, and the in-memory record keeps its new state.
     */
    private void save(DownloadADInfo info) {
        try {
            getDb().saveOrUpdate(info);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
