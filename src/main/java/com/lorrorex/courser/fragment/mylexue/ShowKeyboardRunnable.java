/*
 * Asks the bind-phone fragment to show its soft keyboard each time the task runs.
 */
package com.lorrorex.courser.fragment.mylexue;

class ShowKeyboardRunnable implements Runnable {
    final BindPhoneFragment fragment;

    ShowKeyboardRunnable(BindPhoneFragment ref) {
        fragment = ref;
    }

    @Override
    public void run() {
        fragment.showSoftKeyboard();
    }
}
