/*
 * Moves focus to the bind-phone page's phone field when run, and skips quietly if that view is not
 * yet created.
 */
package com.lorrorex.courser.fragment.mylexue;

/**
 * 页面恢复后把焦点移到手机号输入框。
 */
class FocusPhoneRunnable implements Runnable {
    final BindPhoneFragment fragment;

    FocusPhoneRunnable(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void run() {
        if (fragment.phoneInput != null) {
            fragment.phoneInput.requestFocus();
        }
    }
}
