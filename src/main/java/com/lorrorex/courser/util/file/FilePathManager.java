/*
 * Builds the app's storage directory paths by joining a base directory with fixed relative folders
 * under courser. Most getters prefix the root path from DeviceUtils. The download path chooses
 * between the external sdcard and primary external storage, and the audio path sits under the app
 * cache and is created on demand.
 */
package com.lorrorex.courser.util.file;

import android.os.Environment;
import android.text.TextUtils;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.SDCardUtils;

import java.io.File;

public class FilePathManager {
    public static final String chatImageLoaderPath = "/courser/image/download/";
    public static final String updatePath = "/courser/update/";
    public static final String downloadPath = "/courser/.download/";
    private static final String VideoDanmakuPath = "/courser/.danma/";

    public static final String imageLoaderPath = "/courser/image/cache/";

    private static final String softMainPath = "/courser/";

    public static String getSoftMainPath() {
        // The constants start and end with a slash, so a root R gives R/courser/; the update, chat
        // image and danmaku getters follow the same pattern.
        return DeviceUtils.getRootFilePath(CourserApplication.getAppContext()) + softMainPath;
    }


    /**
     * 文件下载的缓存地址,如果useExtSdcard为true就使用外置sdcard的地址(外置sdcard不存在时返回null),否则使用内置sdcard
     *
     * @param useExtSdcard 是否使用外置sdcard
     * @return 下载绝对地址
     */
    public static String getDownloadPath(boolean useExtSdcard) {
        // With true, an empty or null external sdcard path returns null rather than a fallback;
        // with false, the result is the primary external storage directory plus
        // /courser/.download/.
        return useExtSdcard ? TextUtils.isEmpty(SDCardUtils.getExtSdcardPath()) ? null : SDCardUtils.getExtSdcardPath() + downloadPath : Environment.getExternalStorageDirectory().getAbsolutePath() + downloadPath;
    }

    public static String getAudioPath() {
        String dir = AppUtils.getCacheAbsolutePath(CourserApplication.getAppContext()) + "audio";
        File file = new File(dir);
        // The mkdirs result is ignored, so the path is returned even if creation fails; the
        // trailing separator lets callers append a file name directly.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return dir + File.separator;
    }


    public static String getUpdatePath() {
        return DeviceUtils.getRootFilePath(CourserApplication.getAppContext()) + updatePath;
    }

    public static String getChatImageLoaderPath() {
        return DeviceUtils.getRootFilePath(CourserApplication.getAppContext()) + chatImageLoaderPath;
    }

    public static String getVideoDanmakuPath() {
        return DeviceUtils.getRootFilePath(CourserApplication.getAppContext()) + VideoDanmakuPath;
    }


}
