package com.lorrorex.courser.fragment.teacher;

import android.view.View;

/**
 * The arrow beside the subject tabs opens the subject editor, or closes it when open.
 */
class ArrowClickListener implements View.OnClickListener {
    final TeacherListMainFragment fragment;

    ArrowClickListener(TeacherListMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.tabEditView.getVisibility() == View.VISIBLE) {
            fragment.hideTabEditor();
        } else {
            fragment.showTabEditor();
        }
    }
}
