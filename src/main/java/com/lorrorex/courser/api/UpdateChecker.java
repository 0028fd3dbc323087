/*
 * Checks for app updates and supplies helpers to UpdateResponseListener. checkUpdateNotify queues
 * a request for ApiUrls.versionUrl whose VersionInfo reply goes to that listener, along with
 * whether the user asked for the check. The listener then calls getApkVersionName to read the
 * version of a package already downloaded, isVersionNewer to compare dotted versions, and
 * startDownload to hand a URL to ApkUpdater.
 */
package com.lorrorex.courser.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.VersionInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.update.ApkUpdater;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.file.FilePathManager;
import com.sobot.chat.R;

import java.util.Arrays;
import java.util.List;

import org.apache.http.util.TextUtils;

public class UpdateChecker {

    /**
     * Automatic check: with isManual false, no up-to-date notice is shown and the main page is
     * opened before any update prompt.
     */
    public static void checkUpdate(Context context){
        checkUpdateNotify(context, false);
    }

    /**
     * 版本更新
     */
    public static void checkUpdateNotify(Context context, final boolean isManual) {
        // A null context queues nothing.
        if (context != null) {
            RequestManager.addRequest(
                    new GsonRequest<>(ApiUrls.versionUrl, VersionInfo.class,
                            new UpdateResponseListener(context, isManual), new VersionErrorListener()), UpdateChecker.class);
        }

    }

    /**
     * 下载更新包
     */
    static void startDownload(String downloadUrl, String version) {
        // Both the URL and the version must be non-empty; otherwise nothing is downloaded.
        if (!TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(version)) {
            ApkUpdater apkUpdate = new ApkUpdater(CourserApplication.getAppContext(), downloadUrl, version,
                    CourserApplication.getAppContext().getString(R.string.app_name), "版本升级");
            apkUpdate.startUpdateDownload();
        }
    }

    /**
     * Reads the versionName of the file in the update directory named by apkNameFormat with the
     * remote version. It returns an empty string when the file is missing or unreadable, or when
     * reading it throws.
     */
    static String getApkVersionName(String remoteVersionName) {
        try {

            PackageManager pm = CourserApplication.getAppContext().getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(FilePathManager.getUpdatePath() + String.format(ApkUpdater.apkNameFormat, remoteVersionName),
                    PackageManager.GET_ACTIVITIES);
            if (info != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            if (MyLogger.isDebug) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Compares dot-separated numbers left to right, counting missing parts of current as 0. For
     * example, 1.10 vs 1.9 gives 10 > 9 and returns true, and 1.2 vs 1.2.1 checks only two parts
     * and returns false. Equal versions, empty input, or a non-numeric part reached before a
     * difference all give false.
     */
    static boolean isVersionNewer(String newer, String current) {

        if (!TextUtils.isEmpty(newer) && !TextUtils.isEmpty(current)) {
            try {
                List<String> newerParts = Arrays.asList(newer.split("\\."));
                List<String> currentParts = Arrays.asList(current.split("\\."));
                for (int i = 0; i < newerParts.size(); i++) {
                    int newerPart = Integer.parseInt(newerParts.get(i));
                    int currentPart = Integer.parseInt(i < currentParts.size() ? currentParts.get(i) : "0");
                    if (newerPart > currentPart) {
                        return true;
                    } else if (currentPart > newerPart) {
                        return false;
                    }
                }
            } catch (Exception e) {
                if (MyLogger.isDebug) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

}
