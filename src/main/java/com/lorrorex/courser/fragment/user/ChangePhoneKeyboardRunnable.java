/*
 * When run, reaches the fragment through the register dialog listener's parent field and calls
 * showKeyboard.
 */
package com.lorrorex.courser.fragment.user;

/**
 * 更改号码后重新弹出手机号输入的软键盘。
 */
class ChangePhoneKeyboardRunnable implements Runnable {
    final RegisterDialogListener listener;

    ChangePhoneKeyboardRunnable(RegisterDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.parent.fragment.showKeyboard();
    }
}
