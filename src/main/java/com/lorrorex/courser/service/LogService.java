/*
 * A started service that, on each start command, queues one network-information logging run on the
 * shared thread pool so the work stays off the main thread; it cannot be bound.
 */
package com.lorrorex.courser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorrorex.courser.api.NetworkInfoLogger;
import com.lorrorex.courser.util.ThreadPoolManager;

/**
 * 诊断日志服务：启动时在后台记录一次当前的网络信息
 */
public class LogService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                NetworkInfoLogger.getInstance().start();
            }
        });
        // START_NOT_STICKY: if the process is killed, the system does not restart the service just
        // to log again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
