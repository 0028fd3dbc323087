/*
 * Wraps LoginFragment.showKeyboard in a Runnable so that the call can be posted and run later.
 */
package com.lorrorex.courser.fragment.user;

/**
 * 手机号已填好，延迟弹出密码输入的软键盘。
 */
class PhoneEventKeyboardRunnable implements Runnable {
    final LoginFragment fragment;

    PhoneEventKeyboardRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showKeyboard();
    }
}
