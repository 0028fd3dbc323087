package com.lorrorex.courser.fragment.teacher;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

class HeadbarMyClickListener implements View.OnClickListener {
    final TeacherListMainFragment fragment;

    HeadbarMyClickListener(TeacherListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Opens the message list, as the home head bar does.
        PageNavigator.openMyMessages(fragment.getHostActivity());
    }
}
