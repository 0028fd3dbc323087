/*
 * Wraps LoginFragment.showKeyboard in a Runnable so that the call can be posted and run later.
 */
package com.lorrorex.courser.fragment.user;

/**
 * 手机号已填好，延迟弹出密码输入的软键盘。
 */
class PrefilledPhoneKeyboardRunnable implements Runnable {
    final LoginFragment fragment;

    PrefilledPhoneKeyboardRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showKeyboard();
    }
}
