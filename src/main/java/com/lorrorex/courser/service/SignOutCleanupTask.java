/*
 * Goes through every download record and marks each pending, running or waiting one as paused with
 * zero speed, then saves it back through DownloadInfoManager. Pending and running entries are also
 * paused in the download provider by their id, while waiting ones change only in the stored
 * record.
 */
package com.lorrorex.courser.service;

import com.lorrorex.courser.bean.DownloadInfo;
import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.providers.DownloadManagerProxy;

/**
 * 未登录时恢复下载：把所有还在等待或下载中的任务暂停，不让任何任务保持“下载中”。
 */
final class SignOutCleanupTask implements Runnable {
    final DownloadManagerService service;

    SignOutCleanupTask(DownloadManagerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // The provider is built from the owning service's content resolver and package name.
        DownloadManagerProxy provider = new DownloadManagerProxy(service.getContentResolver(), service.getPackageName());
        for (DownloadInfo entity : DownloadInfoManager.getAllDownloads()) {
            int status = entity.getStatus();
            if (status == DownloadInfo.STATUS_PENDING || status == DownloadInfo.STATUS_RUNNING || status == DownloadInfo.STATUS_WAITING) {
                if (status != DownloadInfo.STATUS_WAITING) {
                    provider.pauseDownload(entity.getDownloadId());
                }
                entity.setStatus(DownloadInfo.STATUS_PAUSED);
                entity.setSpeed(0);
                DownloadInfoManager.updateDownload(entity);
            }
        }
    }
}
