/*
 * Toggles one single-choice option in AnswerViewPortrait and keeps at most one child of
 * singleChoiceContainer chosen. Choosing sets the checked background, a fixed text color and
 * enables submit, then resets any other chosen child; unchoosing restores the normal look and
 * disables submit.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 单选逻辑点击监听器
 */
class PortraitSingleChoiceListener implements View.OnClickListener {
    final AnswerViewPortrait answerView;

    PortraitSingleChoiceListener(AnswerViewPortrait view) {
        answerView = view;
    }

    @Override
    public void onClick(View v) {
        boolean isSelected = ((AnswerTextView) v).chosen;
        // Options are told apart by getIndex, not by reference, so indices within the container
        // need to be distinct.
        int index = ((AnswerTextView) v).getIndex();
        if (isSelected) {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_normal_port);
            ((AnswerTextView) v).setTextColor(0xff131313);
            ((AnswerTextView) v).chosen = false;
            // No scan is needed, because under single choice the clicked option was the only one
            // chosen.
            answerView.submitButton.setClickable(false);
            answerView.submitButton.setEnabled(false);
            answerView.submitButton.setTextColor(0xffcdcdcd);
        } else {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_checked);
            ((AnswerTextView) v).setTextColor(0xffffffff);
            ((AnswerTextView) v).chosen = true;
            answerView.submitButton.setClickable(true);
            answerView.submitButton.setEnabled(true);
            answerView.submitButton.setTextColor(answerView.getResources().getColor(R.color.myorder_order_status_text_color));

            // With index 0 chosen, clicking index 2 marks 2, then this loop finds 0 still chosen
            // and resets its flag, background and text color.
            for (int i = 0; i < answerView.singleChoiceContainer.getChildCount(); ++i) {
                AnswerTextView child = (AnswerTextView) answerView.singleChoiceContainer.getChildAt(i);
                if (child.getIndex() != index) {
                    if (child.chosen) {
                        child.chosen = false;
                        child.setBackgroundResource(R.drawable.bg_answerbutton_normal_port);
                        child.setTextColor(0xff131313);
                    }
                }
            }
        }
    }
}
