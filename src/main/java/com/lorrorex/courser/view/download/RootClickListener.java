package com.lorrorex.courser.view.download;

import android.view.View;

/**
 * Tapping outside the two choices closes the chooser without a download.
 */
class RootClickListener implements View.OnClickListener {
    final SDcardChooseView view;

    RootClickListener(SDcardChooseView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.parentDialog != null && view.parentDialog.isShowing()) {
            view.parentDialog.dismiss();
        }
    }
}
