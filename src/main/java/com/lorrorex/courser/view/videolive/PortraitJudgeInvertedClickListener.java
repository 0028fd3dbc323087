/*
 * Mirror of PortraitJudgeClickListener for the other option of the pair: the selected image and
 * the two normal images are swapped, while submit enabling and text colors are the same.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

class PortraitJudgeInvertedClickListener implements View.OnClickListener {
    final AnswerViewPortrait answerView;
    final AnswerTextView option;
    final AnswerTextView otherOption;

    PortraitJudgeInvertedClickListener(AnswerViewPortrait view, AnswerTextView target, AnswerTextView anotherTarget) {
        answerView = view;
        option = target;
        otherOption = anotherTarget;
    }

    @Override
    public void onClick(View v) {
        // Unchoosing disables submit without checking the partner; when both options use these
        // paired listeners, the partner is already clear here.
        if (option.chosen) {
            option.chosen = false;
            option.setBackgroundResource(R.drawable.videolive_vertical_right_normal);
            answerView.submitButton.setEnabled(false);
            answerView.submitButton.setClickable(false);
            answerView.submitButton.setTextColor(0xffcdcdcd);
        } else {
            option.chosen = true;
            option.setBackgroundResource(R.drawable.videolive_right_selected);
            // The partner gets its own normal image, not this option's one.
            otherOption.chosen = false;
            otherOption.setBackgroundResource(R.drawable.videolive_vertical_error_normal);
            answerView.submitButton.setEnabled(true);
            answerView.submitButton.setClickable(true);
            answerView.submitButton.setTextColor(answerView.getResources().getColor(R.color.myorder_order_status_text_color));
        }
    }
}
