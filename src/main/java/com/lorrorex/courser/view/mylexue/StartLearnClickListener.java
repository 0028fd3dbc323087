/*
 * Routes a start-learning tap on a task row to a page, chosen by which data the row holds and
 * checked in this order.
 */
package com.lorrorex.courser.view.mylexue;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * 开始学习：日常任务去我的任务，活动任务去学习方案，我的课程去尚未完成的课程。
 */
class StartLearnClickListener implements View.OnClickListener {
    final StudyCenterTaskItemView view;

    StartLearnClickListener(StudyCenterTaskItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.dailyMission != null) {
            PageNavigator.openMyTask(view.getContext());
        } else if (view.businessMission != null && view.businessMission.business_type != 0) {
            PageNavigator.openLearningPlan(view.getContext(),
                    view.businessMission.business_title == null ? "" : String.valueOf(view.businessMission.business_title),
                    Integer.parseInt(String.valueOf(view.businessMission.business_id)), null);
        } else if (view.businessMission != null || view.myLesson != null) {
            PageNavigator.openRegisterLoginPrompt(view.getContext());
        }
    }
}
