/*
 * Title-bar listener that passes the tapped tab index straight to the activity's
 * ViewPager.setCurrentItem, so tab index 1 selects page 1.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.PageTitleBar;

/**
 * 点击标签切换到对应页。
 */
class LearningPlanTitleClickListener implements PageTitleBar.OnTitleClickListener {
    final MyLearningPlanActivity activity;

    LearningPlanTitleClickListener(MyLearningPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleSelected(int index) {
        activity.viewPager.setCurrentItem(index);
    }
}
