package com.lorrorex.courser.activity.cafe;

import com.lorrorex.courser.model.GlobalData;

/**
 * Opens the keyboard on the reply box when the screen was asked to show it; the request is used
 * up.
 */
class CafeDetailShowInputRunnable implements Runnable {
    final CafeDetailActivity activity;

    CafeDetailShowInputRunnable(CafeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GlobalData.getInstance().setShowInput(false);
        if (activity.inputBox != null && !activity.isFinishing()) {
            activity.inputBox.showKeyboard();
        }
    }
}
