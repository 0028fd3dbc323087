/*
 * Closes the upload fragment's waiting dialog when run, and does nothing if the dialog is null or
 * not showing.
 */
package com.lorrorex.courser.fragment.mylexue;

class WebUploadDismissRunnable implements Runnable {
    final WebUploadFileFragment fragment;

    WebUploadDismissRunnable(WebUploadFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.waitingDialog != null && fragment.waitingDialog.isShowing()) {
            fragment.waitingDialog.dismiss();
        }
    }
}
