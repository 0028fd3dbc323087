/*
 * Routes taps on the action bar's share, download, evaluate and chat buttons by view id. Share,
 * download and chat pass a matching ActionBar.ActionType to the bar's actionListener when one is
 * set. The evaluate button toggles the bar's evaluate view through hideEvaluate and showEvaluate.
 */
package com.lorrorex.courser.view.shared;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 评论、下载、分享按钮点击事件
 */
class ActionBarClickListener implements View.OnClickListener {

    final ActionBar actionBar;

    ActionBarClickListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_shared_actionbar_share:
                if (actionBar.actionListener != null) {
                    actionBar.actionListener.onAction(ActionBar.ActionType.Share);
                }
                break;
            case R.id.view_shared_actionbar_download:
                if (actionBar.actionListener != null) {
                    actionBar.actionListener.onAction(ActionBar.ActionType.Download);
                }
                break;
            case R.id.view_shared_actionbar_evaluate:
                // Hides only when the view is both visible and fully opaque. A tap during a fade,
                // for example at alpha 0.5, falls to showEvaluate instead.
                if (actionBar.evaluateView.getVisibility() == View.VISIBLE && actionBar.evaluateView.getAlpha() >= 1f) {
                    actionBar.hideEvaluate();
                } else {
                    actionBar.showEvaluate();
                }
                break;
            case R.id.view_shared_actionbar_chat:
                if (actionBar.actionListener != null) {
                    actionBar.actionListener.onAction(ActionBar.ActionType.Chat);
                }
                break;
        }
    }

}
