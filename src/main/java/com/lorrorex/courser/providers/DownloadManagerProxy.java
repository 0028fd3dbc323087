/*
 * Runs downloads inside the app behind an API shaped like the platform DownloadManager. Task
 * records live in a static map shared by every instance and keyed by ids from a static counter, so
 * they last only as long as the process. Each enqueue or resume starts a daemon thread that issues
 * an HTTP request with a Range header for the bytes already on disk, streams into the file and
 * updates volatile progress fields. Pause, remove and restart cancel a task by clearing its thread
 * reference, which the worker checks before going RUNNING and before every chunk. query returns a
 * snapshot cursor whose registered observers are told when tasks change.
 */
package com.lorrorex.courser.providers;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.AbstractCursor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.SDCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 应用内的下载管理：接口与系统 DownloadManager 相同（enqueue、query、remove，状态码 1 等待、
 * 2 下载中、4 暂停、8 完成、16 失败），另外可以暂停、继续、重新下载。
 * 每个任务在自己的线程里用 HTTP 下载到目标文件，支持断点续传；查询得到的游标在进度变化时通知观察者。
 */
public class DownloadManagerProxy {

    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    /**
     * Broadcast action and extra sent when a task completes, if broadcasts were enabled when it
     * was enqueued.
     */
    public static final String ACTION_DOWNLOAD_COMPLETE = "android.intent.action.DOWNLOAD_COMPLETE";
    public static final String EXTRA_DOWNLOAD_ID = "extra_download_id";

    /**
     * The column order must match Task.get, which returns the value for COLUMNS[i] at index i.
     */
    private static final String[] COLUMNS = {"_id", "title", "description", "uri", "media_type", "total_size",
            "local_uri", "local_filename", "status", "reason", "bytes_so_far", "last_modified_timestamp"};

    /**
     * Guarded by synchronizing on the map itself; insertion order makes queries list tasks oldest
     * first.
     */
    private static final Map<Long, Task> tasks = new LinkedHashMap<>();
    /**
     * Copy-on-write, so download threads can iterate over it while cursors register or unregister
     * observers.
     */
    private static final List<ContentObserver> observers = new CopyOnWriteArrayList<>();
    private static final AtomicLong nextId = new AtomicLong(1);
    /**
     * Time of the last notification, used to throttle progress notifications.
     */
    private static long lastNotify;

    private final String packageName;
    private boolean broadcastEnabled = true;

    public DownloadManagerProxy(ContentResolver resolver, String packageName) {
        this.packageName = packageName;
    }

    public void setAccessAllDownloads(boolean accessAll) {
        // 所有任务都属于本应用
    }

    public void setBroadcastEnabled(boolean enabled) {
        // Affects only tasks enqueued afterwards, because each task copies the flag when it is
        // created.
        broadcastEnabled = enabled;
    }

    public long enqueue(DownloadRequest request) {
        // The task goes into the map before its thread starts, so a query made right after enqueue
        // already sees it.
        Task task = new Task(nextId.getAndIncrement(), request, broadcastEnabled);
        synchronized (tasks) {
            tasks.put(task.id, task);
        }
        task.start();
        notifyObservers(true);
        return task.id;
    }

    public Cursor query(DownloadQuery query) {
        return new TaskCursor(query);
    }

    /**
     * Unknown ids are skipped and not counted; observers are notified even when nothing was
     * removed.
     */
    public int remove(long... ids) {
        int count = 0;
        for (long id : ids) {
            Task task;
            synchronized (tasks) {
                task = tasks.remove(id);
            }
            if (task != null) {
                task.cancel();
                // A finished file is kept; only incomplete data is deleted.
                if (task.status != STATUS_SUCCESSFUL) {
                    task.file.delete();
                }
                count++;
            }
        }
        notifyObservers(true);
        return count;
    }

    public int deleteDownload(long id) {
        return remove(id);
    }

    public int pauseDownload(long id) {
        Task task = find(id);
        // Works from the pending, running or failed state, and returns 1 even if the task is
        // already paused; only finished or unknown tasks return 0.
        if (task == null || task.status == STATUS_SUCCESSFUL) {
            return 0;
        }
        task.cancel();
        // Set after cancel: the old worker sees it is no longer current and exits without writing
        // a status, so PAUSED stands.
        task.status = STATUS_PAUSED;
        notifyObservers(true);
        return 1;
    }

    public int resumeDownload(long id) {
        Task task = find(id);
        // A pending task may be resumed; the new thread replaces the old one, which stops at its
        // next check.
        if (task == null || task.status == STATUS_SUCCESSFUL || task.status == STATUS_RUNNING) {
            return 0;
        }
        // start resets the status to PENDING; the worker continues from the file length already on
        // disk.
        task.start();
        notifyObservers(true);
        return 1;
    }

    public int restartDownload(long id) {
        Task task = find(id);
        if (task == null) {
            return 0;
        }
        // Cancels, deletes the file, resets the count and downloads from zero; this also works for
        // a finished task.
        task.cancel();
        task.file.delete();
        task.bytesSoFar = 0;
        task.start();
        notifyObservers(true);
        return 1;
    }

    private static Task find(long id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    private static void notifyObservers(boolean force) {
        long now = System.currentTimeMillis();
        // Forced calls always go through. Progress calls within 500 ms of the last notification
        // are dropped: chunks at 100 ms and 400 ms are skipped, and one at 600 ms notifies.
        if (!force && now - lastNotify < 500) {
            return;
        }
        lastNotify = now;
        for (ContentObserver observer : observers) {
            // Reaches observers registered through any open TaskCursor; they must requery to see
            // the new values.
            observer.dispatchChange(false, null);
        }
    }

    /** 下载请求 */
    public static class DownloadRequest {
        /**
         * Read by Task; a null destination means the file name is taken from the URI.
         */
        final Uri uri;
        File destination;
        CharSequence title;
        CharSequence description;
        String mimeType;
        boolean visible = true;

        public DownloadRequest(Uri uri) {
            this.uri = uri;
        }

        public DownloadRequest setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DownloadRequest setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public DownloadRequest setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        /**
         * The notification and network-type setters are accepted and ignored; they return this so
         * call chains still work.
         */
        public DownloadRequest setShowNotification(boolean show) {
            return this;
        }

        public DownloadRequest setShowRunningNotification(boolean show) {
            return this;
        }

        public DownloadRequest setAllowedNetworkTypes(int flags) {
            return this;
        }

        /** 存到内置存储（或 useExtSdcard 时外置卡）的 dir 目录下 */
        public DownloadRequest setDestination(String dir, String fileName, boolean useExtSdcard) {
            String root = useExtSdcard ? SDCardUtils.getExtSdcardPath()
                    : Environment.getExternalStorageDirectory().getAbsolutePath();
            // When no external card path is found, the primary external storage is used instead.
            if (root == null) {
                root = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            // root and dir are joined as plain strings, so dir needs a leading separator: root
            // "/storage/emulated/0" with dir "/courser/video" gives
            // "/storage/emulated/0/courser/video/" plus fileName.
            destination = new File(root + dir, fileName);
            return this;
        }

        public DownloadRequest setDestinationPath(String dir, String fileName, boolean useExtSdcard) {
            return setDestination(dir, fileName, useExtSdcard);
        }

        public DownloadRequest setDestinationInExternalPublicDir(String dirType, String fileName, boolean useExtSdcard) {
            // The public directory named by dirType under the external storage root, as Android
            // resolves it, also when dirType starts with "/".
            destination = new File(new File(Environment.getExternalStorageDirectory(), dirType), fileName);
            return this;
        }
    }

    /** 查询条件 */
    public static class DownloadQuery {
        long[] ids;
        boolean onlyVisible;

        public DownloadQuery setFilterById(long... ids) {
            // Calling with no ids stores an empty array, which matches no task; never calling it
            // leaves null, which matches all.
            this.ids = ids;
            return this;
        }

        public DownloadQuery setOnlyVisible(boolean onlyVisible) {
            this.onlyVisible = onlyVisible;
            return this;
        }

        boolean matches(Task task) {
            // onlyVisible drops invisible requests before the id filter is applied.
            if (onlyVisible && !task.request.visible) {
                return false;
            }
            if (ids == null) {
                return true;
            }
            for (long id : ids) {
                if (id == task.id) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One download. Its status and progress fields are volatile because its own thread writes them
     * while queries read them from other threads.
     */
    private static class Task implements Runnable {
        final long id;
        final DownloadRequest request;
        final File file;
        final boolean broadcast;
        volatile int status = STATUS_PENDING;
        volatile int reason;
        volatile long totalSize = -1;
        volatile long bytesSoFar;
        volatile long lastModified = System.currentTimeMillis();
        /**
         * The current worker; a run whose own thread no longer equals this field stops without
         * changing the status.
         */
        private volatile Thread thread;

        Task(long id, DownloadRequest request, boolean broadcast) {
            this.id = id;
            this.request = request;
            this.broadcast = broadcast;
            File dest = request.destination;
            // A null destination, a directory, or an empty name falls back to the URI's last path
            // segment, or to "download_7" for id 7 when there is none, inside that directory or
            // the app's external files directory.
            if (dest == null || dest.isDirectory() || dest.getName().equals("")) {
                String name = request.uri.getLastPathSegment();
                File dir = dest != null ? dest : CourserApplication.getAppContext().getExternalFilesDir(null);
                dest = new File(dir, name == null ? "download_" + id : name);
            }
            this.file = dest;
            // Bytes already on disk count as progress, so a task shows its partial data before the
            // worker connects.
            this.bytesSoFar = file.exists() ? file.length() : 0;
        }

        synchronized void start() {
            status = STATUS_PENDING;
            Thread t = new Thread(this, "download-" + id);
            // Daemon threads do not keep the JVM alive on their own.
            t.setDaemon(true);
            // thread is set before t.start under the same lock that cancel uses, so the new run
            // always finds itself current.
            thread = t;
            t.start();
        }

        synchronized void cancel() {
            Thread t = thread;
            // Clearing the reference is what stops the worker; the interrupt is extra and may not
            // break every blocking read.
            thread = null;
            if (t != null) {
                t.interrupt();
            }
        }

        @Override
        public void run() {
            Thread self = Thread.currentThread();
            HttpURLConnection connection = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // The length is read again on each run, so after a pause at 4,000,000 bytes the
                // request asks for "bytes=4000000-".
                long existing = file.exists() ? file.length() : 0;
                connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                if (existing > 0) {
                    connection.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    // A 416 with data on disk means the range starts past the end, so the existing
                    // file is taken as complete.
                    if (code == 416 && existing > 0) {
                        finish(existing, existing);
                        return;
                    }
                    fail(code);
                    return;
                }
                // A 200 means the server sent the whole file, so writing restarts at zero and
                // overwrites instead of appending.
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                if (!append) {
                    existing = 0;
                }
                long length = connection.getContentLength();
                // For a 206 the content length counts only the rest: 4,000,000 on disk plus
                // 6,000,000 gives a total of 10,000,000; an unknown length gives -1.
                totalSize = length < 0 ? -1 : existing + length;
                bytesSoFar = existing;
                synchronized (this) {
                    // Checked under the lock that start and cancel use, so a pause during connect
                    // is not overwritten by RUNNING.
                    if (thread != self) {
                        return;
                    }
                    status = STATUS_RUNNING;
                }
                notifyObservers(true);
                in = connection.getInputStream();
                out = new FileOutputStream(file, append);
                byte[] buffer = new byte[16 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // Checked before each 16 KB chunk; a cancelled run stops without writing a
                    // status.
                    if (thread != self) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    bytesSoFar += len;
                    lastModified = System.currentTimeMillis();
                    notifyObservers(false);
                }
                out.flush();
                // With an unknown length, the bytes received become the total.
                finish(bytesSoFar, totalSize < 0 ? bytesSoFar : totalSize);
            } catch (IOException e) {
                // Only the current run reports failure, with reason 1000; exceptions in a
                // cancelled run are dropped, so a PAUSED status or a restarted run is not replaced
                // by FAILED.
                if (thread == self) {
                    MyLogger.e("DownloadManagerProxy", e.toString());
                    fail(1000);
                }
            } finally {
                close(in);
                close(out);
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void finish(long bytes, long total) {
            bytesSoFar = bytes;
            totalSize = total;
            status = STATUS_SUCCESSFUL;
            lastModified = System.currentTimeMillis();
            notifyObservers(true);
            if (broadcast) {
                Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
                intent.putExtra(EXTRA_DOWNLOAD_ID, id);
                // Addressed to this app's package, so only its own receivers get the completion
                // broadcast; it is sent from the download thread.
                intent.setPackage(CourserApplication.getAppContext().getPackageName());
                CourserApplication.getAppContext().sendBroadcast(intent);
            }
        }

        private void fail(int why) {
            status = STATUS_FAILED;
            reason = why;
            lastModified = System.currentTimeMillis();
            notifyObservers(true);
        }

        private static void close(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }

        Object get(int column) {
            switch (column) {
                case 0: return id;
                // A null title or description reads as an empty string; the mime type may be null.
                case 1: return request.title == null ? "" : request.title.toString();
                case 2: return request.description == null ? "" : request.description.toString();
                case 3: return request.uri.toString();
                case 4: return request.mimeType;
                case 5: return totalSize;
                case 6: return Uri.fromFile(file).toString();
                case 7: return file.getAbsolutePath();
                case 8: return status;
                case 9: return reason;
                case 10: return bytesSoFar;
                // The default branch serves column 11, last_modified_timestamp.
                default: return lastModified;
            }
        }
    }

    /** 任务表的快照；requery 时重新取快照，任务有变化时通知注册的观察者 */
    private static class TaskCursor extends AbstractCursor {
        private final DownloadQuery query;
        private List<Object[]> rows = new ArrayList<>();
        /**
         * Observers this cursor added to the shared list; they are removed together on close, so a
         * closed cursor gets no more notifications.
         */
        private final List<ContentObserver> mine = new ArrayList<>();

        TaskCursor(DownloadQuery query) {
            this.query = query;
            load();
        }

        private void load() {
            List<Object[]> snapshot = new ArrayList<>();
            // Rows are copied under the map lock, so a cursor's values stay fixed until requery,
            // even while downloads progress.
            synchronized (tasks) {
                for (Task task : tasks.values()) {
                    if (query.matches(task)) {
                        Object[] row = new Object[COLUMNS.length];
                        for (int i = 0; i < row.length; i++) {
                            row[i] = task.get(i);
                        }
                        snapshot.add(row);
                    }
                }
            }
            rows = snapshot;
        }

        @Override
        public boolean requery() {
            load();
            // super.requery notifies the cursor's data-set observers once the new snapshot is in
            // place.
            return super.requery();
        }

        @Override
        public void registerContentObserver(ContentObserver observer) {
            mine.add(observer);
            // Observers go into the shared list rather than the cursor's own, so notifyObservers
            // reaches them directly on task changes.
            observers.add(observer);
        }

        @Override
        public void unregisterContentObserver(ContentObserver observer) {
            mine.remove(observer);
            observers.remove(observer);
        }

        @Override
        public void close() {
            observers.removeAll(mine);
            mine.clear();
            super.close();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public String[] getColumnNames() {
            return COLUMNS;
        }

        private Object value(int column) {
            // Requires the cursor to be on a row; a position of -1 or one past the end throws.
            return rows.get(getPosition())[column];
        }

        @Override
        public String getString(int column) {
            Object v = value(column);
            return v == null ? null : v.toString();
        }

        @Override
        public short getShort(int column) {
            return (short) getLong(column);
        }

        @Override
        public int getInt(int column) {
            // The cast truncates, so a size over Integer.MAX_VALUE wraps when read with getInt.
            return (int) getLong(column);
        }

        @Override
        public long getLong(int column) {
            Object v = value(column);
            // Non-numeric columns such as title, and nulls, read as 0.
            return v instanceof Number ? ((Number) v).longValue() : 0L;
        }

        @Override
        public float getFloat(int column) {
            // Float and double reads go through getLong; every numeric column holds whole numbers.
            return getLong(column);
        }

        @Override
        public double getDouble(int column) {
            return getLong(column);
        }

        @Override
        public boolean isNull(int column) {
            return value(column) == null;
        }
    }
}
