/*
 * Measures the size of the app's main storage folder off the main thread, then posts the result to
 * the main handler inside a CacheSizeCallback.
 */
package com.lorrorex.courser.fragment.setting;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;

class CacheSizeTask implements Runnable {
    final SettingFragment fragment;

    CacheSizeTask(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String size = FileUtil.getAutoFileOrFilesSize(FilePathManager.getSoftMainPath());
        CourserApplication.getMainHandler().post(new CacheSizeCallback(this, size));
    }
}
