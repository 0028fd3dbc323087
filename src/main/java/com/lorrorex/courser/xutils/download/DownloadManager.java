/*
 * Owns course downloads as a singleton. It keeps a lazily opened xUtils database of DownloadInfo
 * rows, an in-memory list of records for the signed-in user, and a map from each record to the
 * DownloadCallback of its running task. startDownload finds or creates the record by label and
 * save path, binds a row, hands the request to xUtils http on a two-thread executor, and registers
 * the callback; the stop and remove methods cancel through that map. List access is synchronized
 * on the instance, while the map is concurrent because the stop methods are not synchronized.
 */
package com.lorrorex.courser.xutils.download;

import android.database.Cursor;
import android.text.TextUtils;

import com.lorrorex.courser.model.SignInUser;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 课程下载：记录存在 xUtils 数据库里，用 xUtils 的 http 断点下载，最多同时下载 2 个。
 */
public final class DownloadManager {

    private static final int MAX_DOWNLOAD_THREAD = 2;
    private static final String DB_NAME = "courser_download.db";
    private static volatile DownloadManager instance;
    /**
     * Static and opened lazily by getDb, which CourserDao uses as well.
     */
    private static DbManager db;

    /**
     * Passed to every request, so at most MAX_DOWNLOAD_THREAD downloads run at once.
     */
    private final PriorityExecutor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true);
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Keyed by DownloadInfo, whose equality is the id, so any copy of a record finds its running
     * callback.
     */
    private final Map<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    static synchronized DbManager getDb() {
        // The converter is registered before the database is opened, and only on the first call.
        if (db == null) {
            // DownloadInfo's getState() hands xUtils a DownloadState: it is stored as its value.
            ColumnConverterFactory.registerColumnConverter(DownloadState.class, new ColumnConverter<DownloadState>() {
                @Override
                public DownloadState getFieldValue(Cursor cursor, int index) {
                    return DownloadState.valueOf(cursor.getInt(index));
                }

                @Override
                public Object fieldValue2DbValue(DownloadState state) {
                    return state.value();
                }

                @Override
                public ColumnDbType getColumnDbType() {
                    return ColumnDbType.INTEGER;
                }
            });
            db = x.getDb(new DbManager.DaoConfig().setDbName(DB_NAME).setDbVersion(1));
        }
        return db;
    }

    /** 从数据库读出当前用户的下载记录 */
    public synchronized void initDownloadInfoList() {
        // Cleared first so a reload does not duplicate entries; after a query error the list stays
        // empty.
        downloadInfoList.clear();
        try {
            List<DownloadInfo> list = getDb().selector(DownloadInfo.class)
                    .where("userId", "=", SignInUser.getInstance().getUserId()).findAll();
            if (list != null) {
                downloadInfoList.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    void updateDownloadInfo(DownloadInfo info) throws DbException {
        getDb().update(info);
    }

    /** 旧版本的下载记录迁到新表，已存在（同 label 同路径）的不再加入 */
    public synchronized void updateOldVersionDownloadInfo(DownloadInfo info) throws DbException {
        // Same pair as the table's unique index, so an existing row is skipped instead of making
        // the insert fail.
        DownloadInfo existing = getDb().selector(DownloadInfo.class)
                .where("label", "=", info.getLabel())
                .and("fileSavePath", "=", info.getFileSavePath()).findFirst();
        if (existing != null) {
            return;
        }
        if (info.getUserId() == null) {
            info.setUserId(SignInUser.getInstance().getUserId());
        }
        // saveBindingId stores the row and writes the new id back into info, which equals and the
        // callback map depend on.
        getDb().saveBindingId(info);
        downloadInfoList.add(info);
    }

    public synchronized int getDownloadListCount() {
        return downloadInfoList.size();
    }

    public synchronized DownloadInfo getDownloadInfo(int index) {
        return downloadInfoList.get(index);
    }

    public synchronized DownloadInfo getDownloadInfoByVideoId(String videoId) {
        for (DownloadInfo info : downloadInfoList) {
            // Searches memory first, then the database, for the signed-in user; a null videoId
            // never matches in memory.
            if (videoId != null && videoId.equals(info.getVideoId())
                    && TextUtils.equals(info.getUserId(), SignInUser.getInstance().getUserId())) {
                return info;
            }
        }
        try {
            return getDb().selector(DownloadInfo.class).where("videoId", "=", videoId)
                    .and("userId", "=", SignInUser.getInstance().getUserId()).findFirst();
        } catch (DbException e) {
            return null;
        }
    }

    public synchronized void startDownload(String videoId, String url, String label, String title, String imageUrl,
                                           String authorName, String savePath, boolean autoResume, boolean autoRename,
                                           String userId, DownloadViewHolder viewHolder) throws DbException {
        // Normalised to an absolute path so the lookup matches paths stored by earlier calls.
        String fileSavePath = new File(savePath).getAbsolutePath();
        DownloadInfo downloadInfo = getDb().selector(DownloadInfo.class)
                .where("label", "=", label)
                .and("fileSavePath", "=", fileSavePath).findFirst();

        if (downloadInfo != null) {
            DownloadCallback callback = callbackMap.get(downloadInfo);
            if (callback != null) {
                // A task is already running for this record. If the row can be bound to it, the
                // task keeps running and nothing else happens; otherwise the task is cancelled and
                // a new one starts below.
                if (callback.switchViewHolder(viewHolder)) {
                    return;
                }
                callback.cancel();
            }
        }

        // Only a new record takes the arguments; an existing one restarts with its stored url,
        // path, and resume and rename flags.
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            downloadInfo.setVideoId(videoId);
            downloadInfo.setUrl(url);
            downloadInfo.setLabel(label);
            downloadInfo.setTitle(title);
            downloadInfo.setImageUrl(imageUrl);
            downloadInfo.setAuthorName(authorName);
            downloadInfo.setFileSavePath(fileSavePath);
            downloadInfo.setAutoResume(autoResume);
            downloadInfo.setAutoRename(autoRename);
            downloadInfo.setUserId(userId);
            downloadInfo.setState(DownloadState.WAITING);
            getDb().saveBindingId(downloadInfo);
        }

        DownloadCallback callback = new DownloadCallback(downloadInfo, viewHolder);
        callback.setDownloadManager(this);
        RequestParams params = new RequestParams(downloadInfo.getUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, callback);
        callback.setCancelable(cancelable);
        // Replaces any earlier callback for the same record.
        callbackMap.put(downloadInfo, callback);

        // indexOf matches by id, so a stale copy in the list is replaced by the one just read from
        // the database.
        int index = downloadInfoList.indexOf(downloadInfo);
        if (index >= 0) {
            downloadInfoList.set(index, downloadInfo);
        } else {
            downloadInfoList.add(downloadInfo);
        }
    }

    public void stopDownload(int index) {
        stopDownload(getDownloadInfo(index));
    }

    public void stopDownload(DownloadInfo downloadInfo) {
        // Removed before cancelling, so the record no longer counts as running.
        Callback.Cancelable callback = callbackMap.remove(downloadInfo);
        if (callback != null) {
            callback.cancel();
        }
    }

    public void stopAllDownload() {
        // Cancels every running task, then empties the map in one step.
        for (DownloadCallback callback : callbackMap.values()) {
            callback.cancel();
        }
        callbackMap.clear();
    }

    public synchronized void removeDownload(int index) throws DbException {
        removeDownloadInfo(downloadInfoList.get(index));
    }

    /** 停止下载，删掉记录和已下载的文件 */
    public synchronized void removeDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        // The task is cancelled first, then the row, the list entry and the file are removed; the
        // result of the file delete is ignored.
        stopDownload(downloadInfo);
        getDb().delete(downloadInfo);
        downloadInfoList.remove(downloadInfo);
        if (downloadInfo.getFileSavePath() != null) {
            new File(downloadInfo.getFileSavePath()).delete();
        }
    }
}
