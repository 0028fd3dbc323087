/*
 * Starts a follow from a recommended-teacher row only when the online config flag keyed by DEV
 * plus UPDATESYSTEM is true. True is the default passed for that lookup. Otherwise it shows a
 * toast asking the user to try again later while the system is adjusted.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;

class RecommendedFollowClickListener implements View.OnClickListener {
    final RecommendedTeachersItemView itemView;

    RecommendedFollowClickListener(RecommendedTeachersItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (OnlineConfig.getInstance().getBooleanOnlineValue(itemView.getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            itemView.follow();
        } else {
            ToastManager.getInstance().showToast(itemView.getContext(), "系统调整中，请稍后操作");
        }
    }
}
