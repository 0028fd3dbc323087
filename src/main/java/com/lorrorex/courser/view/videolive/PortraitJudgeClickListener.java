/*
 * Portrait counterpart of LandscapeJudgeClickListener: toggles one option of a pair in
 * AnswerViewPortrait, clears the partner when choosing, and switches submit between enabled and
 * disabled. It also sets the submit text color, a fixed value when disabling and a color resource
 * when enabling.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

class PortraitJudgeClickListener implements View.OnClickListener {
    final AnswerViewPortrait answerView;
    final AnswerTextView option;
    final AnswerTextView otherOption;

    PortraitJudgeClickListener(AnswerViewPortrait view, AnswerTextView target, AnswerTextView anotherTarget) {
        answerView = view;
        option = target;
        otherOption = anotherTarget;
    }

    @Override
    public void onClick(View v) {
        // State comes from option, not from v.
        if (option.chosen) {
            option.chosen = false;
            option.setBackgroundResource(R.drawable.videolive_vertical_error_normal);
            answerView.submitButton.setEnabled(false);
            answerView.submitButton.setClickable(false);
            // Every portrait listener uses this same fixed value on its disable path, so submit
            // looks the same whichever listener disabled it.
            answerView.submitButton.setTextColor(0xffcdcdcd);
        } else {
            option.chosen = true;
            option.setBackgroundResource(R.drawable.videolive_error_selected);
            otherOption.chosen = false;
            // Clearing the partner keeps at most one of the pair chosen.
            otherOption.setBackgroundResource(R.drawable.videolive_vertical_right_normal);
            answerView.submitButton.setEnabled(true);
            answerView.submitButton.setClickable(true);
            // The color is looked up from the view's resources on each click.
            answerView.submitButton.setTextColor(answerView.getResources().getColor(R.color.myorder_order_status_text_color));
        }
    }
}
