/*
 * Downloads one small file per start request on the shared thread pool and reports the outcome on
 * the default EventBus, keyed by the download URL. onStartCommand checks the two extras and then
 * queues a task. The task picks a local file name, calls download, posts a success or failure
 * DownloadEvent and stops the service for that start id. download writes straight into the final
 * file and throws on any non-200 reply, so the task deletes the partial file when it fails.
 */
package com.lorrorex.courser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.util.EncryptUtil;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import de.greenrobot.event.EventBus;

/**
 * 下载帖子里的语音等小文件：downUrl 下载到 BUNDLE_KEY_SAVAPATH 目录，完成后发出
 * DownloadEvent（key 是下载地址，状态 8，带本地路径）；失败时状态 16。
 */
public class MyDownloadService extends Service {

    public static final String EXTRA_URL = "downUrl";
    public static final String EXTRA_SAVE_PATH = "BUNDLE_KEY_SAVAPATH";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent, or a missing URL or directory, queues nothing; START_NOT_STICKY keeps the
        // system from restarting the service to redeliver the request.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra(EXTRA_URL);
        final String saveDir = intent.getStringExtra(EXTRA_SAVE_PATH);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(saveDir)) {
            return START_NOT_STICKY;
        }
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                // The name is the text after the last slash, e.g. "abc.amr" for a URL ending in
                // "/voice/abc.amr". If that text is empty or contains "?", the name is the
                // lowercase MD5 of the whole URL, or its hashCode if MD5 is unavailable.
                String name = url.substring(url.lastIndexOf('/') + 1);
                if (TextUtils.isEmpty(name) || name.contains("?")) {
                    try {
                        name = EncryptUtil.md5(url);
                    } catch (java.security.NoSuchAlgorithmException e) {
                        name = String.valueOf(url.hashCode());
                    }
                }
                File file = new File(saveDir, name);
                try {
                    download(url, file);
                    EventBus.getDefault().post(DownloadEvent.build(url, 8, 100, file.getAbsolutePath()));
                } catch (IOException e) {
                    MyLogger.e("MyDownloadService", "download failed: " + url + " " + e);
                    // Removes any partly written file so a failed download leaves nothing that
                    // looks complete.
                    file.delete();
                    EventBus.getDefault().post(DownloadEvent.build(url, 16, 0, ""));
                }
                // stopSelf with this start id stops the service only if no later start request has
                // arrived, so one finished download does not cut short another that is still
                // queued.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Blocking. It creates the target directory first, allows 15 s to connect and 30 s between
     * reads, and copies the body in 8 KB chunks. Every IOException, including one for a non-200
     * status, reaches the caller.
     */
    private static void download(String url, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
            connection.disconnect();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
