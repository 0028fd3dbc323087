/*
 * Downloads one URL on its own daemon thread into a ".tmp" file beside the target, and renames it
 * into place only after the whole body has been written. run reports through the listener in this
 * order: STATE_DOWNLOADING, progress each time the whole-percent value changes, then
 * STATE_FINISHED or STATE_FAILED, followed by onComplete. Each instance takes a unique id from a
 * static counter, used in the thread name and in onDownloadStateChanged.
 */
package com.lorrorex.courser.update;

import com.lorrorex.courser.util.MyLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在后台线程里把一个文件（如 PDF 讲义）下载到 destDir/fileName，先写临时文件，下完再改名。
 */
public class DownloadTask implements Runnable {

    public static final int STATE_WAITING = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Shared by all instances, so ids start at 1 and do not repeat within a process.
     */
    private static final AtomicInteger ids = new AtomicInteger();

    private final int taskId = ids.incrementAndGet();
    private final String url;
    private final String destDir;
    private final String fileName;
    private DownloadListener listener;

    public DownloadTask(String url, String destDir, String fileName) {
        this.url = url;
        this.destDir = destDir;
        this.fileName = fileName;
    }

    /**
     * Both setters write the same field. run reads it from the download thread, so events fired
     * before a listener is set are lost.
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        Thread thread = new Thread(this, "download-task-" + taskId);
        thread.setDaemon(true);
        thread.start();
    }

    private void state(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
            listener.onDownloadStateChanged(taskId, state == STATE_DOWNLOADING);
        }
    }

    @Override
    public void run() {
        // Missing directories are created here; if mkdirs fails, FileOutputStream later throws an
        // IOException and the task ends as failed.
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            state(STATE_DOWNLOADING);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the server sends no length.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[16 * 1024];
            long soFar = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                soFar += len;
                // Percent comes from the bytes written, e.g. 5 MB of 20 MB gives 25. With an
                // unknown length it stays 0, so progress is reported only once.
                int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
                // Reporting only when the percent changes caps progress callbacks at about 101 per
                // download.
                if (percent != lastPercent && listener != null) {
                    lastPercent = percent;
                    listener.onProgress(soFar, total, percent);
                    listener.onDownloadProgress(soFar, total, percent);
                }
            }
            out.flush();
            // Closing and nulling the stream before the rename releases the file and keeps the
            // finally block from closing it twice.
            out.close();
            out = null;
            // A failed rename counts as a failure just like a network error, and the temporary
            // file is then deleted.
            ok = temp.renameTo(target);
        } catch (IOException e) {
            MyLogger.e("DownloadTask", "download failed: " + url + " " + e);
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (!ok) {
                temp.delete();
            }
        }
        // The final state and onComplete fire after cleanup, so a finished file is already in
        // place when the listener hears of it.
        int state = ok ? STATE_FINISHED : STATE_FAILED;
        state(state);
        if (listener != null) {
            listener.onComplete(state, ok);
        }
    }
}
