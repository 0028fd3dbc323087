/*
 * Switches the landscape input back from the expression picker to the keyboard. It swaps the
 * toggle buttons, hides the expression layout and shows the keyboard for sendMessageEdit.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class ShowTextClickListener implements View.OnClickListener {
    final VideoPlayView playView;

    ShowTextClickListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        CourserApplication.getAnalytics().onEvent("fu_vd_exp_txt");
        this.playView.keyboardLandscapeBtn.setVisibility(View.GONE);
        this.playView.expressionLandscapeBtn.setVisibility(View.VISIBLE);
        this.playView.hideExpressionLayout();
        this.playView.showKeyboard(this.playView.sendMessageEdit);
    }
}
