/*
 * Calls hideSoftInput only while the fragment still has a host activity, since a posted runnable
 * may run after the fragment is detached.
 */
package com.lorrorex.courser.fragment.user;

/**
 * 第三方授权前收起软键盘。
 */
class HideKeyboardRunnable implements Runnable {
    final LoginFragment fragment;

    HideKeyboardRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getHostActivity() != null) {
            fragment.hideSoftInput();
        }
    }
}
