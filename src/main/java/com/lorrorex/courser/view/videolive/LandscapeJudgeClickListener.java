/*
 * Toggles one option of a two-option pair in the landscape AnswerView and keeps the submit button
 * in step. Choosing it clears the partner and enables submit; unchoosing it disables submit.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

class LandscapeJudgeClickListener implements View.OnClickListener {
    final AnswerView answerView;
    final AnswerTextView option;
    final AnswerTextView otherOption;

    LandscapeJudgeClickListener(AnswerView view, AnswerTextView target, AnswerTextView anotherTarget) {
        answerView = view;
        option = target;
        otherOption = anotherTarget;
    }

    @Override
    public void onClick(View v) {
        // State is read from option, not from v, so the result is the same whichever view the
        // listener is set on.
        if (option.chosen) {
            option.chosen = false;
            option.setBackgroundResource(R.drawable.videolive_landscape_error_normal);
            answerView.submitButton.setEnabled(false);
            answerView.submitButton.setClickable(false);
        } else {
            option.chosen = true;
            option.setBackgroundResource(R.drawable.videolive_error_selected);
            // Clearing the partner keeps at most one of the pair chosen after this click.
            otherOption.chosen = false;
            otherOption.setBackgroundResource(R.drawable.videolive_landscape_right_normal);
            answerView.submitButton.setEnabled(true);
            answerView.submitButton.setClickable(true);
        }
    }
}
