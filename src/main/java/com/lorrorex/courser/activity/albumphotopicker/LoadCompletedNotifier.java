/*
 * Runs on the main thread after the album load and posts a Refresh load-completed event on the
 * default EventBus, keyed by the activity's page key.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataType;

import de.greenrobot.event.EventBus;

/**
 * @desc 相册加载完成
 */
class LoadCompletedNotifier implements Runnable {
    final AlbumLoadThread loader;

    LoadCompletedNotifier(AlbumLoadThread loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        //结果成功
        EventBus.getDefault().post(LoadDataCompletedEvent.build(
                loader.activity.getPageKey(), LoadDataType.Refresh));
    }
}
