/*
 * Runnable that posts a new SignInOtherDeviceEvent to the default EventBus each time it runs.
 */
package com.lorrorex.courser.api;

import com.lorrorex.courser.bean.SignInOtherDeviceEvent;

import de.greenrobot.event.EventBus;

/**
 * 在主线程上通知各页面：账号已在其他设备登录
 */
final class SignInOtherDevicePoster implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new SignInOtherDeviceEvent());
    }
}
