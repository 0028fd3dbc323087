/*
 * Starts a reward claim for a study-center task row; pendingReward and the disabled button block
 * repeat taps while the request runs.
 */
package com.lorrorex.courser.view.mylexue;

import android.view.View;

/**
 * 领取奖励：日常任务按 task 领取，活动任务按 business 领取，结果由 onEvent 处理。
 */
class ReceiveRewardClickListener implements View.OnClickListener {
    final StudyCenterTaskItemView view;

    ReceiveRewardClickListener(StudyCenterTaskItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.pendingReward) {
            return;
        }
        // A daily mission claims with id 0 and type "task"; with neither mission set, the tap does
        // nothing.
        if (view.dailyMission != null) {
            view.pendingReward = true;
            view.receivedRewardButton.setEnabled(false);
            view.requestCampusReward(0, "task");
        } else if (view.businessMission != null) {
            view.pendingReward = true;
            view.receivedRewardButton.setEnabled(false);
            // business_id goes through String.valueOf and parseInt, so a value that is not a plain
            // int string throws NumberFormatException.
            view.requestCampusReward(Integer.parseInt(String.valueOf(view.businessMission.business_id)), "business");
        }
    }
}
