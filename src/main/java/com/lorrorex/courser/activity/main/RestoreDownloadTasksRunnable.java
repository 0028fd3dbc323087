/*
 * Runnable that initialises the download-info DAO and then sends ACTION_RESTORE_TASKS to the
 * download service through PageNavigator.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.message.DownloadInfoManager;
import com.lorrorex.courser.service.DownloadManagerService;
import com.lorrorex.courser.view.PageNavigator;

class RestoreDownloadTasksRunnable implements Runnable {
    final MainActivity activity;

    RestoreDownloadTasksRunnable(MainActivity activity) {this.activity = activity;}

    @Override
    public void run() {
        // initDao runs first so the DAO is ready before the service is asked to restore its tasks.
        DownloadInfoManager.initDao();
        PageNavigator.sendDownloadAction(MainActivity.instance, DownloadManagerService.ACTION_RESTORE_TASKS);
    }
}
