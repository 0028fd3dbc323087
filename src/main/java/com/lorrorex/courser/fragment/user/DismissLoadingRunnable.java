/*
 * When run, this only calls dismissLoading on the login fragment. The delay comes from the code
 * that posts it.
 */
package com.lorrorex.courser.fragment.user;

/**
 * 微信授权开始 1.5 秒后关闭加载框，授权页面已在前台。
 */
class DismissLoadingRunnable implements Runnable {
    final LoginFragment fragment;

    DismissLoadingRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
    }
}
