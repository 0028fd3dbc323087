/*
 * On a tap of the result image, closes the answer-finish view's parent dialog, but only when that
 * dialog exists and is still showing.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

/**
 * Tapping the result image closes the result dialog.
 */
class ResultImageClickListener implements View.OnClickListener {
    final AnswerFinishView view;

    ResultImageClickListener(AnswerFinishView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }
    }
}
