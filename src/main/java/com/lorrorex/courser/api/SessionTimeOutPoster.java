/*
 * Runnable that posts a new SessionTimeOutEvent to the default EventBus each time it runs.
 */
package com.lorrorex.courser.api;

import com.lorrorex.courser.bean.SessionTimeOutEvent;

import de.greenrobot.event.EventBus;

/**
 * 在主线程上通知各页面：登录已过期
 */
final class SessionTimeOutPoster implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new SessionTimeOutEvent());
    }
}
