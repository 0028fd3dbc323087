/*
 * Each tap posts a new PayStudyPlanEvent on the default EventBus, and subscribers to that event
 * decide what opens.
 */
package com.lorrorex.courser.view.mylexue;

import android.view.View;

import com.lorrorex.courser.bean.PayStudyPlanEvent;

import de.greenrobot.event.EventBus;

/**
 * 添加学习计划：通知我的乐学页打开购买学习方案的页面。
 */
class AddPlanClickListener implements View.OnClickListener {
    final StudyCenterTaskItemView view;

    AddPlanClickListener(StudyCenterTaskItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new PayStudyPlanEvent());
    }
}
