/*
 * Toggles one single-choice option in the landscape AnswerView and keeps at most one child of
 * singleChoiceContainer chosen. Choosing enables submit and clears every other chosen child;
 * unchoosing disables submit.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 单选逻辑点击监听器
 *
 */
class LandscapeSingleChoiceListener implements View.OnClickListener {
    final AnswerView answerView;

    LandscapeSingleChoiceListener(AnswerView view) {
        answerView = view;
    }

    @Override
    public void onClick(View v) {
        boolean isSelected = ((AnswerTextView) v).chosen;
        // Options are told apart by getIndex, not by reference, so indices within the container
        // need to be distinct for the clearing loop to work.
        int index = ((AnswerTextView) v).getIndex();
        if (isSelected) {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_normal_land);
            ((AnswerTextView) v).chosen = false;
            // No scan is needed, because under single choice the clicked option was the only one
            // chosen.
            answerView.submitButton.setClickable(false);
            answerView.submitButton.setEnabled(false);
        } else {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_checked);
            ((AnswerTextView) v).chosen = true;
            answerView.submitButton.setClickable(true);
            answerView.submitButton.setEnabled(true);

            // With index 1 chosen, clicking index 3 marks 3, then this loop finds 1 still chosen
            // and resets its flag and background.
            for (int i = 0; i < answerView.singleChoiceContainer.getChildCount(); ++i) {
                AnswerTextView child = (AnswerTextView) answerView.singleChoiceContainer.getChildAt(i);
                if (child.getIndex() != index) {
                    if (child.chosen) {
                        child.chosen = false;
                        child.setBackgroundResource(R.drawable.bg_answerbutton_normal_land);
                    }
                }
            }
        }
    }
}
