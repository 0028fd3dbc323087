/*
 * Mirror of LandscapeJudgeClickListener for the other option of the pair, with the selected image
 * and the two normal images swapped, so each option keeps its own look.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

class LandscapeJudgeInvertedClickListener implements View.OnClickListener {
    final AnswerView answerView;
    final AnswerTextView option;
    final AnswerTextView otherOption;

    LandscapeJudgeInvertedClickListener(AnswerView view, AnswerTextView target, AnswerTextView anotherTarget) {
        answerView = view;
        option = target;
        otherOption = anotherTarget;
    }

    @Override
    public void onClick(View v) {
        // Unchoosing disables submit without checking the partner; when both options use these
        // paired listeners, the partner is already clear at this point.
        if (option.chosen) {
            option.chosen = false;
            option.setBackgroundResource(R.drawable.videolive_landscape_right_normal);
            answerView.submitButton.setEnabled(false);
            answerView.submitButton.setClickable(false);
        } else {
            option.chosen = true;
            option.setBackgroundResource(R.drawable.videolive_right_selected);
            otherOption.chosen = false;
            otherOption.setBackgroundResource(R.drawable.videolive_landscape_error_normal);
            answerView.submitButton.setEnabled(true);
            answerView.submitButton.setClickable(true);
        }
    }
}
