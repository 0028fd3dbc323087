/*
 * Dialog button handler that, on confirmation, posts a buy action event carrying the selected
 * course's video id on the default event bus.
 */
package com.lorrorex.courser.fragment.course;

import com.lorrorex.courser.bean.MainActionEvent;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

/**
 * "前往购买": the course page starts its buy flow for this course.
 */
class BuyDialogListener implements CustomDialog.CustomDialogListener {
    final DownloadButtonListener downloadButtonListener;

    BuyDialogListener(DownloadButtonListener downloadButtonListener) {
        this.downloadButtonListener = downloadButtonListener;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        // The fragment is reached through the download button listener held here.
        CourseInfoFragment fragment = downloadButtonListener.fragment;
        // Any button other than Ok, or no selected course, does nothing.
        if (button == CustomDialog.DialogButton.Ok && fragment.selectedCourse != null) {
            // The id travels as a string, so a video_id of 42 is posted as "42".
            EventBus.getDefault().post(MainActionEvent.build(String.valueOf(fragment.selectedCourse.video_id),
                    MainActionEvent.ActionType.Buy));
        }
    }
}
