/*
 * Listens to the EvaluateView for an ActionBar and passes each callback on to
 * actionBar.evaluateListener when one is set; only success changes local state first.
 */
package com.lorrorex.courser.view.shared;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.course.EvaluateView;

/**
 * 评价结果：成功后记录到课程并锁定评价按钮，然后收起评价面板；各回调都转给外部监听
 */
class ActionBarEvaluateListener implements EvaluateView.EvaluateListener {

    final ActionBar actionBar;

    ActionBarEvaluateListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onEvaluateSuccess(EvaluateView.EvaluateAction action) {
        // Any action other than Like counts as a dislike, so praised and criticaled always end up
        // opposite each other.
        boolean like = action == EvaluateView.EvaluateAction.Like;
        if (actionBar.course != null) {
            actionBar.course.praised = like;
            actionBar.course.criticaled = !like;
        }
        // Disabled so the button takes no more clicks, and its icon shows which choice was made.
        actionBar.getEvaluteBtn().setEnabled(false);
        actionBar.getEvaluteBtn().setActionItemIcon(like ? R.drawable.toolbar_appraise_good_btn_selected
                : R.drawable.toolbar_appraise_bad_btn_selected);
        // The panel is hidden before the outside listener hears of the success.
        actionBar.hideEvaluate();
        if (actionBar.evaluateListener != null) {
            actionBar.evaluateListener.onEvaluateSuccess(action);
        }
    }

    @Override
    public void onEvaluateFailed(EvaluateView.EvaluateAction action) {
        if (actionBar.evaluateListener != null) {
            actionBar.evaluateListener.onEvaluateFailed(action);
        }
    }

    @Override
    public void onEvaluateStart(EvaluateView.EvaluateAction action) {
        if (actionBar.evaluateListener != null) {
            actionBar.evaluateListener.onEvaluateStart(action);
        }
    }
}
