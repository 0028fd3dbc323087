package com.lorrorex.courser.activity.teacher;

import android.view.View;

/**
 * A tap on the dimmed area around the gift panel closes the panel.
 */
class TeacherMainSendGiftContainerListener implements View.OnClickListener {
    final TeacherMainActivity activity;

    TeacherMainSendGiftContainerListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendGiftContainer.setVisibility(View.GONE);
    }
}
