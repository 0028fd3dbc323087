/*
 * Switches the landscape input from the keyboard to the expression picker. It swaps the two toggle
 * buttons, hides the keyboard, places the shared mExpressionView in expressionContainer and
 * schedules playView.postRunnable.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

import com.lorrorex.courser.CourserApplication;

class ShowExpressionClickListener implements View.OnClickListener {
    final VideoPlayView playView;

    ShowExpressionClickListener(VideoPlayView playView) {
        this.playView = playView;
    }

    @Override
    public void onClick(View v) {
        CourserApplication.getAnalytics().onEvent("fu_vd_exp_btn");
        this.playView.expressionLandscapeBtn.setVisibility(View.GONE);
        this.playView.keyboardLandscapeBtn.setVisibility(View.VISIBLE);
        this.playView.hideKeyboard();
        // Clearing first keeps the container holding the single expression view.
        this.playView.expressionContainer.removeAllViews();
        this.playView.expressionContainer.addView(this.playView.mExpressionView);
        this.playView.mExpressionView.setLandscape(true);
        // Removing any pending run first means repeated clicks schedule postRunnable once, 300 ms
        // after the last click.
        CourserApplication.getMainHandler().removeCallbacks(this.playView.postRunnable);
        CourserApplication.getMainHandler().postDelayed(this.playView.postRunnable, 300);
        this.playView.keyboardShown = true;
    }
}
