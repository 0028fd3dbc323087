/*
 * Dialog listener on the live detail screen. Ok starts live playback on the activity. Cancel and
 * any other button do nothing further.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.view.widget.CustomDialog;

class LiveDetailDialogOkListener implements CustomDialog.CustomDialogListener {
    final LiveDetailActivity activity;

    LiveDetailDialogOkListener(final LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(final CustomDialog.DialogButton btn) {
        switch (btn) {
        case Cancel:
            // do nothing
            break;
        case Ok:
            this.activity.startLivePlay();
            break;
        }
    }
}
