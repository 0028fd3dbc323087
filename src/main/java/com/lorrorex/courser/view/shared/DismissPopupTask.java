/*
 * Posted task that closes the given ErrorPopup by calling its dismiss method.
 */
package com.lorrorex.courser.view.shared;

/**
 * 提示显示一段时间后自动关闭
 */
class DismissPopupTask implements Runnable {

    final ErrorPopup popup;

    DismissPopupTask(ErrorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        popup.dismiss();
    }
}
