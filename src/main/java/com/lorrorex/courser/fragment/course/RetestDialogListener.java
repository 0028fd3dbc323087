/*
 * Handles the retest confirmation dialog: the Ok button reopens the course test in redo mode
 * through openTest(true), and every other button does nothing.
 */
package com.lorrorex.courser.fragment.course;

import com.lorrorex.courser.view.widget.CustomDialog;

class RetestDialogListener implements CustomDialog.CustomDialogListener {
    final CourseTestFragment fragment;

    RetestDialogListener(CourseTestFragment f) {
        fragment = f;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        switch (btn) {
            case Ok:
                fragment.openTest(true);
                break;
            default:
                break;
        }
    }
}
