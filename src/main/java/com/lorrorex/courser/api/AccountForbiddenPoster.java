/*
 * Runnable that posts a new AccountForbiddenEvent to the default EventBus each time it runs.
 */
package com.lorrorex.courser.api;

import com.lorrorex.courser.bean.AccountForbiddenEvent;

import de.greenrobot.event.EventBus;

/**
 * 在主线程上通知各页面：账号已被禁用
 */
final class AccountForbiddenPoster implements Runnable {
    @Override
    public void run() {
        EventBus.getDefault().post(new AccountForbiddenEvent());
    }
}
