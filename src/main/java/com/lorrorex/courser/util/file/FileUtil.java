/*
 * File helpers for the app's cache and assets. They locate temp image files in the cache
 * directory, measure and format the size of a file tree, delete a tree, tag downloads with an MD5
 * of id and size, and read an asset as UTF-8 text. Size and delete both walk directories
 * recursively through listFiles.
 */
package com.lorrorex.courser.util.file;

import android.content.Context;

import com.lorrorex.courser.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具：临时文件、目录大小、删除、读取 assets
 */
public class FileUtil {

    private static File tempDir(Context context) {
        // Prefers external cache storage, which is null when shared storage is unavailable, and
        // falls back to the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 拍照、裁剪共用的临时图片文件 */
    public static File getTempFile(Context context) {
        // Always the same name, so each caller overwrites the previous temp image.
        return new File(tempDir(context), "temp_image.jpg");
    }

    /** 新的临时图片文件，suffix 为扩展名，如 "jpg" */
    public static File getTempImageFile(Context context, String suffix) {
        // A null or empty suffix defaults to jpg, and a leading dot is dropped, so ".png" gives
        // img_<millis>.png.
        String ext = suffix == null || suffix.length() == 0 ? "jpg" : suffix;
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return new File(tempDir(context), "img_" + System.currentTimeMillis() + "." + ext);
    }

    /** 文件或目录的大小，格式化为可读的文字（如 12.3 MB） */
    public static String getAutoFileOrFilesSize(String path) {
        long size = 0;
        if (path != null) {
            size = getSize(new File(path));
        }
        return formatSize(size);
    }

    private static long getSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, and such a directory adds 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long size) {
        // 1023 gives "1023B", 1536 gives "1.50KB" and 1572864 gives "1.50MB". Locale.CHINA fixes
        // '.' as the decimal mark.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(java.util.Locale.CHINA, "%.2fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(java.util.Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
        }
        return String.format(java.util.Locale.CHINA, "%.2fGB", size / 1024.0 / 1024.0 / 1024.0);
    }

    /**
     * 删除目录下的文件；deleteThisPath 为 true 时连同这个路径本身（文件或目录）一起删除。
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Children are always deleted themselves, whatever deleteThisPath says. So
                    // false empties a directory but keeps it, and a plain file passed with false
                    // is left alone.
                    deleteFolderFile(child.getAbsolutePath(), true);
                }
            }
        }
        if (deleteThisPath) {
            // A failed delete throws only if the file still exists, so a file removed concurrently
            // is not an error. The exception stops the walk and leaves later siblings undeleted.
            if (!file.delete() && file.exists()) {
                throw new IOException("无法删除 " + file.getAbsolutePath());
            }
        }
    }

    /** 清除图片缓存目录 */
    public static void deleteImage(Context context, String path) {
        try {
            // Keeps the directory itself, and logs a failed delete instead of throwing.
            deleteFolderFile(path, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 下载完成的文件标记：视频号与文件大小的摘要 */
    public static String getFileTag(String videoId, long totalSize) {
        try {
            // For videoId "v1" and 2048 bytes the digest is taken of "v1_2048". If MD5 is
            // unavailable, that raw text becomes the tag.
            return EncryptUtil.md5(videoId + "_" + totalSize);
        } catch (java.security.NoSuchAlgorithmException e) {
            return videoId + "_" + totalSize;
        }
    }

    /**
     * Reads the whole asset in 8 KB chunks and decodes it as UTF-8. The stream is closed in
     * finally even when reading fails, and a missing asset throws from open.
     */
    public static String readAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
