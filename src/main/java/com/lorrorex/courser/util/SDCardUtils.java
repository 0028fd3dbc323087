/*
 * Locates a writable secondary storage directory for the app's files. getExtSdcardPath asks
 * StorageManager for volume paths through reflection and tests the second one. getExSDCardPath
 * instead runs the "mount" command and scans its output for FAT, FUSE or mnt entries under
 * /storage/sd or /storage/ext whose mount point is not the primary external storage root. Both
 * routes end in the app-specific path /Android/data/<package>/files, and both rely on
 * checkFsWritable, which proves a directory is writable by creating and deleting a probe file.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.lorrorex.courser.CourserApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class SDCardUtils {
    /**
     * Returns the result of the mount scan only if it differs from the primary storage root and
     * passes the write probe; otherwise it returns null. The trailing separator is added so the
     * probe runs inside that directory.
     */
    private static String getSecondExterPath() {
        String second = getExSDCardPath();
        if (TextUtils.isEmpty(second) || second == null || second.equals(getFirstExterPath())) {
            return null;
        }

        if (checkFsWritable(second + File.separator)) {
            return second;
        }
        return null;
    }

    /**
     * Has three outcomes: the app files path on the second volume when it is writable; "" when a
     * second volume that is not USB OTG exists but is not writable; and null when there is no
     * second volume, it is USB OTG, or reflection fails. Only index 1 of the volume list is
     * examined.
     */
    public static String getExtSdcardPath() {
        String path = null;
        try {
            StorageManager storageManager = (StorageManager) CourserApplication.getAppContext().getSystemService(Context.STORAGE_SERVICE);
            // getVolumePaths is called through reflection because it is not part of the public
            // StorageManager API; a failed lookup or invoke lands in the catch and leaves path
            // null.
            Method method = storageManager.getClass().getMethod("getVolumePaths", new Class[0]);
            String[] asecVolumePaths = (String[]) method.invoke(storageManager, new Object[0]);
            // A volume whose path contains "usbotg", in any letter case, is treated as a USB drive
            // and skipped in both branches.
            if (asecVolumePaths.length >= 2 && asecVolumePaths[1] != null
                    && !asecVolumePaths[1].toLowerCase().contains("usbotg")
                    && checkFsWritable(
                    asecVolumePaths[1] + "/Android/data/" + CourserApplication.getAppContext().getPackageName() + "/files"
                            + File.separator)) {
                path = asecVolumePaths[1] + "/Android/data/" + CourserApplication.getAppContext().getPackageName() + "/files";
            } else if (asecVolumePaths.length >= 2 && asecVolumePaths[1] != null
                    && !asecVolumePaths[1].toLowerCase().contains("usbotg")
                    && !checkFsWritable(
                    asecVolumePaths[1] + "/Android/data/" + CourserApplication.getAppContext().getPackageName() + "/files"
                            + File.separator)) {
                path = "";
            }
        } catch (Exception e) {
            //if error,return null;
        }
        return path;
    }

    private static boolean checkFsWritable(String directoryName) {
        boolean result = false;
        if (directoryName != null) {
            File directory = new File(directoryName);
            // mkdirs creates the app folder when it is missing, so a card without that folder can
            // still pass; the folder stays created even if the probe then fails.
            if (directory.isDirectory() || directory.mkdirs()) {
                File f = new File(directory, ".keysharetestg");
                try {
                    // A probe file left from an earlier run is removed first, because
                    // createNewFile returns false for an existing file and would make a writable
                    // card look read-only.
                    if (f.exists()) {
                        f.delete();
                    }
                    if (f.createNewFile()) {
                        f.delete();
                        result = true;
                    }
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Primary external storage root, used by getSecondExterPath to reject a scan result equal to
     * it.
     */
    public static String getFirstExterPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getExSDCardPath() {
        // result starts as the primary storage root, so mount entries at that path can be skipped;
        // it is also what the method returns when reading fails.
        String result = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mountPath = null;
        BufferedReader bufReader = null;
        Process proc = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Each output line is split on single spaces and column 1 is taken as the mount point,
            // so "/dev/block/vold/179:65 /storage/sdcard1 vfat rw 0 0" gives "/storage/sdcard1". A
            // later matching line overwrites an earlier one, so the last match wins.
            proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            bufReader = new BufferedReader(isr);
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                // Lines that mention secure or asec are dropped before any matching.
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;
                // The six branches differ only in the filesystem marker and the path fragment; the
                // fat branches match the path case-sensitively, while the fuse and mnt branches
                // lowercase the line first.
                if (line.contains("fat") && line.contains("/storage/sd")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!result.trim().equals(columns[1].trim())) {
                            mountPath = columns[1];
                        }
                    }
                } else if (line.contains("fat") && line.contains("/storage/ext")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!result.trim().equals(columns[1].trim())) {
                            mountPath = columns[1];
                        }
                    }
                } else if (line.toLowerCase().contains("fuse") && line.toLowerCase().contains("/storage/sd")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!result.trim().equals(columns[1].trim())) {
                            mountPath = columns[1];
                        }
                    }
                } else if (line.toLowerCase().contains("fuse") && line.toLowerCase().contains("/storage/ext")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!result.trim().equals(columns[1].trim())) {
                            mountPath = columns[1];
                        }
                    }
                } else if (line.contains("mnt") && line.toLowerCase().contains("/storage/sd")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!result.trim().equals(columns[1].trim())) {
                            mountPath = columns[1];
                        }
                    }
                } else if (line.contains("mnt") && line.toLowerCase().contains("/storage/ext")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        if (!result.trim().equals(columns[1].trim())) {
                            mountPath = columns[1];
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            // On an I/O failure, such as exec failing, the primary root is returned instead of
            // null; getSecondExterPath rejects it through its comparison with getFirstExterPath.
            e.printStackTrace();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        } finally {
            // The reader is closed and the process destroyed on every exit, including the early
            // returns from the catch blocks.
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        // With no matching line the result is null, even though the primary root was found; a
        // match gets the app files suffix appended.
        if (mountPath != null) {
            result = mountPath + "/Android/data/" + CourserApplication.getAppContext().getPackageName() + "/files";
        } else {
            result = null;
        }
        return result;
    }
}
