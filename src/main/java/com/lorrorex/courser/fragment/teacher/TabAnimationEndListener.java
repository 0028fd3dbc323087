package com.lorrorex.courser.fragment.teacher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TabAnimationEndListener extends AnimatorListenerAdapter {
    final TeacherListMainFragment fragment;

    TabAnimationEndListener(TeacherListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hidden only once collapsed, so the editor stays visible while it animates.
        fragment.tabEditView.setVisibility(View.GONE);
    }
}
