/*
 * Discard dialog handler for the feedback page.
 */
package com.lorrorex.courser.fragment.feedback;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 放弃反馈：确定后删除临时文件并关闭页面。
 */
class FeedbackDiscardListener implements CustomDialog.CustomDialogListener {
    final FeedbackFragment fragment;

    FeedbackDiscardListener(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        // Only Ok acts; any other button leaves the draft and the page as they are.
        if (btn == CustomDialog.DialogButton.Ok) {
            // Temporary files are deleted even if the activity is already gone and cannot be
            // finished.
            fragment.deleteTempFiles();
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }
}
