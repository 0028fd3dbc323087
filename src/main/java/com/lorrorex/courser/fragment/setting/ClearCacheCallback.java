/*
 * Handles the clear-cache confirmation dialog from SettingFragment. The Cancel button stops
 * downloads, empties the image and entry caches and deletes stored files; any other button only
 * records an abandonment event.
 */
package com.lorrorex.courser.fragment.setting;

import android.content.Intent;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.DownloadEvent;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.SDCardUtils;
import com.lorrorex.courser.util.file.FilePathManager;
import com.lorrorex.courser.util.file.FileUtil;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.xutils.download.DownloadManager;

import de.greenrobot.event.EventBus;

import java.io.IOException;

class ClearCacheCallback implements CustomDialog.CustomDialogListener {
    final SettingFragment fragment;

    ClearCacheCallback(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Cancel: {
                try {
                    // The download service is stopped and every queued download removed before any
                    // folder is deleted, so deletion starts with downloads halted.
                    fragment.getHostActivity().stopService(new Intent(fragment.getHostActivity(), DownloadManagerService.class));

                    DownloadInfoManager.hasAnyDownload();
                    DownloadManager.getInstance().stopAllDownload();
                    // Always removes index 0 until the count reaches zero, so the loop never
                    // depends on indexes that shift after each removal.
                    while (DownloadManager.getInstance().getDownloadListCount() > 0) {
                        DownloadManager.getInstance().removeDownload(0);
                    }
                    ImageRender.getInstance().clear();
                    EntryCheckHelper.getInstence().clearEntryData();
                    FileUtil.deleteImage(fragment.getHostActivity(), FilePathManager.getChatImageLoaderPath());
                    FileUtil.deleteFolderFile(FilePathManager.getSoftMainPath(), false);
                    FileUtil.deleteFolderFile(SDCardUtils.getExtSdcardPath() + "/courser/.download/", false);

                    // The label is set to 0MB directly rather than measuring the folder again.
                    fragment.clearCacheItem.setRightText("0MB");
                    CourserApplication.getAnalytics().onEvent( "ConfirmClear");
                    EventBus.getDefault().post(DownloadEvent.build(DownloadManagerService.class.getSimpleName(), 8));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            break;
            default:
                CourserApplication.getAnalytics().onEvent( "AbandonClear");
                break;
        }
    }
}
