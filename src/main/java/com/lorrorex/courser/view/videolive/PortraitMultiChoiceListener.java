/*
 * Toggles one multiple-choice option in AnswerViewPortrait, changing its background and text color
 * along with its chosen flag. Choosing always enables submit; unchoosing disables it only when no
 * child of multipleChoiceContainer is still chosen.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 多选逻辑点击监听器
 *
 */
class PortraitMultiChoiceListener implements View.OnClickListener {

    final AnswerViewPortrait answerView;

    PortraitMultiChoiceListener(AnswerViewPortrait view) {
        answerView = view;
    }

    @Override
    public void onClick(View v) {
        // v must be an AnswerTextView; the cast throws otherwise.
        boolean isSelected = ((AnswerTextView) v).chosen;
        ((AnswerTextView) v).getIndex();
        // The text color switches along with the background, so the label stays readable on both
        // backgrounds.
        if (isSelected) {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_normal_port);
            ((AnswerTextView) v).setTextColor(0xff131313);
            ((AnswerTextView) v).chosen = false;

            // 没有任何选项被选中时禁用提交
            boolean flag = true;
            // v is cleared before the scan, so only other options count: with A alone chosen,
            // unchoosing A finds none and disables submit, including its text color.
            for (int i = 0; i < answerView.multipleChoiceContainer.getChildCount(); ++i) {
                AnswerTextView child = (AnswerTextView) answerView.multipleChoiceContainer.getChildAt(i);
                if (child.chosen) {
                    flag = false;
                    break;
                }
            }

            if (flag) {
                answerView.submitButton.setClickable(false);
                answerView.submitButton.setEnabled(false);
                answerView.submitButton.setTextColor(0xffcdcdcd);
            }
        } else {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_checked);
            ((AnswerTextView) v).setTextColor(0xffffffff);
            ((AnswerTextView) v).chosen = true;

            // No scan is needed here, since at least v is now chosen.
            answerView.submitButton.setClickable(true);
            answerView.submitButton.setEnabled(true);
            answerView.submitButton.setTextColor(answerView.getResources().getColor(R.color.myorder_order_status_text_color));
        }
    }
}
