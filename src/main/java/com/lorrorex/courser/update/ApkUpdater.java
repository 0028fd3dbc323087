/*
 * Downloads an app update APK through DownloadManagerProxy and opens the installer when the
 * download finishes. startUpdateDownload drops the previously recorded download and clears the
 * update folder, then enqueues an http download. It also registers DownloadCompleteReceiver on the
 * application context and stores the download id and version in the "VersionUpdate" preferences.
 * The receiver checks each completion broadcast against that stored id and the instance's own
 * downloadId. For a successful match it clears the stored keys, unregisters itself and calls
 * installApk. isUpdateDownloaded and queryDownloadStatus read the same preferences and download
 * table statically.
 */
package com.lorrorex.courser.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.providers.DownloadManagerProxy;
import com.lorrorex.courser.util.file.FileUtil;

import java.io.File;
import java.io.IOException;

public class ApkUpdater {

    /**
     * Filled with the version name, so "1.2.0" gives Courser_1.2.0.apk; both the download
     * destination and installApk build the name from this, so the two must stay in step.
     */
    public static String apkNameFormat = "Courser_%s.apk";
    public static final String PREFS_NAME = "VersionUpdate";
    public static final String KEY_DOWNLOAD_ID = "apkDownloadId";
    public static final String KEY_DOWNLOAD_VERSION = "apkDownloadVersion";

    private String appUrl;
    private String versionName;
    private String title;
    private String description;

    private SharedPreferences prefs;
    private DownloadManagerProxy downloadManager;

    public ApkUpdater(Context context, String url, String versionName, String title, String description) {

        this.appUrl = url;
        this.versionName = versionName;
        this.title = title;
        this.description = description;

        downloadManager = new DownloadManagerProxy(
                context.getContentResolver(), context.getPackageName());
        downloadManager.setAccessAllDownloads(false);
        receiver = new DownloadCompleteReceiver();
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    private DownloadCompleteReceiver receiver;
    /**
     * -1 means this instance has no receiver registered; startUpdateDownload registers only while
     * it is -1, and every unregister resets it.
     */
    private long downloadId = -1;

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Falls back to 0 when the broadcast carries no id.
            long downId = intent.getLongExtra("extra_download_id", 0);
            long prevDownId = prefs.getLong(ApkUpdater.KEY_DOWNLOAD_ID, -1);
            // Install happens only when the broadcast is for the persisted download and the table
            // reports it successful.
            if (downId == prevDownId
                    && ApkUpdater.queryDownloadStatus(downloadManager, prevDownId) == DownloadManager.STATUS_SUCCESSFUL) {
                prefs.edit().remove(KEY_DOWNLOAD_ID).commit();
                prefs.edit().remove(KEY_DOWNLOAD_VERSION).commit();
                context.unregisterReceiver(receiver);//停止监听下载事件
                downloadId = -1;
                ApkUpdater.installApk(context, versionName);
            } else if (downId == downloadId || prevDownId != downloadId) {
                context.unregisterReceiver(receiver);
                downloadId = -1;
            }
        }
    }

    public void startUpdateDownload() {
        //删除之前的下载任务及所有以前下载的 apk文件
        long prevDownId = prefs.getLong(ApkUpdater.KEY_DOWNLOAD_ID, -1);
        if (prevDownId != -1) {
            downloadManager.remove(prevDownId);
            prefs.edit().remove(ApkUpdater.KEY_DOWNLOAD_ID).commit();
        }

        try {
            // A deletion failure is ignored and does not stop the new download.
            FileUtil.deleteFolderFile(new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .append(File.separator).append("/courser/update/").toString(), false);
        } catch (IOException e) {
        }

        // An empty URL, a missing scheme or any scheme other than exact "http" (including "https")
        // enqueues nothing. The old task and files have already been removed by then.
        if (!TextUtils.isEmpty(appUrl)) {
            Uri uri = Uri.parse(appUrl);
            String scheme = uri.getScheme();
            if (scheme != null) {
                if (scheme.equals("http")) {
                    DownloadManagerProxy.DownloadRequest request = new DownloadManagerProxy.DownloadRequest(uri);
                    request.setTitle((CharSequence) title);
                    request.setDescription(description);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE);
                    request.setShowRunningNotification(false);
                    File saveDir = Environment.getExternalStoragePublicDirectory("/courser/update/");
                    if (!saveDir.exists() || !saveDir.isDirectory()) {
                        saveDir.mkdirs();
                    }

                    // Same folder and file name that installApk later looks for.
                    request.setDestinationInExternalPublicDir("/courser/update/", String.format(apkNameFormat, versionName), false);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(appUrl);
                    request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                    long id = downloadManager.enqueue(request);
                    // Registers only once per instance, so repeated calls do not add duplicate
                    // receivers.
                    if (downloadId == -1) {
                        CourserApplication.getAppContext().registerReceiver(receiver,
                                new IntentFilter(DownloadManagerProxy.ACTION_DOWNLOAD_COMPLETE));
                    }
                    // Always moves to the newest id so the receiver matches the latest download.
                    downloadId = id;
                    // 保存ID
                    prefs.edit().putLong(ApkUpdater.KEY_DOWNLOAD_ID, id).commit();
                    prefs.edit().putString(ApkUpdater.KEY_DOWNLOAD_VERSION, versionName).commit();
                }
            }
        }
    }

    /**
     * 是否已经有要更新的版本的下载任务，其他版本的任务会被删除
     */
    public static boolean isUpdateDownloaded(Context context, String version) {
        // Static, so it builds its own proxy and reads the preferences through the application
        // context.
        DownloadManagerProxy manager = new DownloadManagerProxy(
                context.getContentResolver(), context.getPackageName());
        SharedPreferences prefs = CourserApplication.getAppContext()
                .getSharedPreferences(ApkUpdater.PREFS_NAME, Context.MODE_PRIVATE);
        long id = prefs.getLong(ApkUpdater.KEY_DOWNLOAD_ID, -1);
        String preVersion = prefs.getString(ApkUpdater.KEY_DOWNLOAD_VERSION, "");
        // Returns true only if the stored version equals the requested one, ignoring case, and
        // that task is still running. A paused, failed, finished or missing task returns false but
        // keeps its record; a different version has its task and both keys removed.
        if (id != -1 && !TextUtils.isEmpty(preVersion)) {

            if (version.equalsIgnoreCase(preVersion)) {
                int status = queryDownloadStatus(manager, id);
                if (status == DownloadManager.STATUS_RUNNING) {
                    return true;
                }
            } else {
                manager.remove(id);
                prefs.edit().remove(ApkUpdater.KEY_DOWNLOAD_ID).commit();
                prefs.edit().remove(ApkUpdater.KEY_DOWNLOAD_VERSION).commit();
            }

        }
        return false;
    }

    public static int queryDownloadStatus(DownloadManagerProxy manager, long id) {
        DownloadManagerProxy.DownloadQuery query = new DownloadManagerProxy.DownloadQuery().setFilterById(id);
        Cursor c = null;
        // -1 is returned when no row matches the id, and it is not one of the DownloadManager
        // status values.
        int status = -1; //未查询到该任务
        try {
            c = manager.query(query);
            if (c != null && c.moveToFirst()) {
                // The finally block still closes the cursor on this early return.
                return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return status;
    }

    public static boolean installApk(Context context, String version) {

        String path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator).append("/courser/update/")
                .append(String.format(apkNameFormat, version)).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apk = new File(path);
        // A missing or zero-byte file returns false without starting anything.
        if (null != apk && apk.length() > 0 && apk.exists() && apk.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            // Needed because the context may not be an Activity, for example the one delivered to
            // the broadcast receiver.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            return false;
        }
        return true;
    }
}
