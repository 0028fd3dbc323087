/*
 * Makes the same payout as StudyCenterLevelUpDataRunnable, but is posted by showRewardData after a
 * reward changes the level. It reads level_up_coin from the activity's latest studyCenterData
 * instead of carried data. It credits the amount stored in GlobalData before the run to the user's
 * gold, shows that amount in the upgrade dialog, and leaves the new amount stored.
 */
package com.lorrorex.courser.activity.mylexue;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.DialogUtils;

class StudyCenterLevelUpRunnable implements Runnable {
    final StudyCenterActivity activity;

    StudyCenterLevelUpRunnable(StudyCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            final int levelUpCoin = GlobalData.getInstance().getLevelUpCoin();
            if (activity.studyCenterData != null && activity.studyCenterData.user_level != null) {
                GlobalData.getInstance().setLevelUpCoin(activity.studyCenterData.user_level.level_up_coin);
            }
            SignInUser.getInstance().setUserCoinGold(SignInUser.getInstance().getUserCoinGold() + levelUpCoin);

            final String upgradeString = String.format(activity.getResources().getString(R.string.learning_center_reward_gold_coin), levelUpCoin);

            // The dialog is kept in levelUpDialog so onStop can dismiss it.
            if (activity.activityContext != null && activity.activityContext instanceof StudyCenterActivity && !((StudyCenterActivity)activity.activityContext).isFinishing()) {
                if (upgradeString != null) {
                    activity.levelUpDialog = DialogUtils.showUpgradeDialog(activity.activityContext, upgradeString, null);
                }
            }
        }
    }
}
