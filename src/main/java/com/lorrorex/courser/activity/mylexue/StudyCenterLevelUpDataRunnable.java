/*
 * Runs one second after bindStudyCenterData sees a level rise and, if the activity is not
 * finishing, pays out the level-up coins and opens the upgrade dialog. It credits the coin amount
 * stored in GlobalData before this run and then stores the carried data's level_up_coin for the
 * next level-up.
 */
package com.lorrorex.courser.activity.mylexue;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.StudyCenterData;
import com.lorrorex.courser.util.DialogUtils;

class StudyCenterLevelUpDataRunnable implements Runnable {
    final StudyCenterActivity activity;
    final StudyCenterData data;

    StudyCenterLevelUpDataRunnable(StudyCenterActivity activity, StudyCenterData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        if (activity != null && !activity.isFinishing()) {
            // Read before it is overwritten, so the gold total and the dialog use the previous
            // amount; for example, a stored 50 and a new level_up_coin of 80 credit 50 and leave
            // 80 stored.
            final int levelUpCoin = GlobalData.getInstance().getLevelUpCoin();
            if (data.user_level != null) {
                GlobalData.getInstance().setLevelUpCoin(data.user_level.level_up_coin);
            }
            SignInUser.getInstance().setUserCoinGold(SignInUser.getInstance().getUserCoinGold() + levelUpCoin);

            final String upgradeString = String.format(activity.getResources().getString(R.string.learning_center_reward_gold_coin), levelUpCoin);

            if (activity.activityContext != null && activity.activityContext instanceof StudyCenterActivity && !((StudyCenterActivity)activity.activityContext).isFinishing()) {
                if (upgradeString != null) {
                    activity.levelUpDialog = DialogUtils.showUpgradeDialog(activity.activityContext, upgradeString, null);
                }
            }
        }
    }
}
