/*
 * Runnable that calls RegisterFragment.showKeyboard only while getHostActivity is non-null. If the
 * host activity is gone when it runs, it does nothing.
 */
package com.lorrorex.courser.fragment.user;

/**
 * 点击获取验证码后弹出软键盘。
 */
class ShowKeyboardRunnable implements Runnable {
    final RegisterFragment fragment;

    ShowKeyboardRunnable(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getHostActivity() != null) {
            fragment.showKeyboard();
        }
    }
}
