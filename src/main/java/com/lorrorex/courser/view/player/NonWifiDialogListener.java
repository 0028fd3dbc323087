/*
 * Handles the non-Wi-Fi warning dialog. Only the Ok button sets wantPlay and starts or resumes the
 * video, reaching the video view through the click listener that opened the dialog. Any other
 * button leaves the state unchanged.
 */
package com.lorrorex.courser.view.player;

import com.lorrorex.courser.view.widget.CustomDialog;

class NonWifiDialogListener implements CustomDialog.CustomDialogListener {

    final PlayerClickListener playClickListener;

    NonWifiDialogListener(PlayerClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        if (button == CustomDialog.DialogButton.Ok) {
            playClickListener.videoView.wantPlay = true;
            playClickListener.videoView.playOrResume();
        }
    }
}
