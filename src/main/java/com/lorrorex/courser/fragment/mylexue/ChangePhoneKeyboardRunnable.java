/*
 * Reaches the bind-phone fragment through the dialog listener's parent and asks it to show the
 * soft keyboard when run.
 */
package com.lorrorex.courser.fragment.mylexue;

/**
 * 更改号码后重新弹出软键盘。
 */
class ChangePhoneKeyboardRunnable implements Runnable {
    final BindPhoneDialogListener listener;

    ChangePhoneKeyboardRunnable(BindPhoneDialogListener ref) {
        listener = ref;
    }

    @Override
    public void run() {
        listener.parent.fragment.showSoftKeyboard();
    }
}
