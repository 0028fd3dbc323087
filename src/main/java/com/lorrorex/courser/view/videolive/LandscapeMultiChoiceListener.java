/*
 * Toggles one multiple-choice option in the landscape AnswerView. Choosing any option enables
 * submit; unchoosing disables submit only when a scan of multipleChoiceContainer finds nothing
 * still chosen.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * 多选逻辑点击监听器
 *
 */
class LandscapeMultiChoiceListener implements View.OnClickListener {
    final AnswerView answerView;

    LandscapeMultiChoiceListener(AnswerView view) {
        answerView = view;
    }

    @Override
    public void onClick(View v) {
        // v must be an AnswerTextView; the cast throws otherwise.
        boolean isSelected = ((AnswerTextView) v).chosen;
        if (isSelected) {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_normal_land);
            ((AnswerTextView) v).chosen = false;

            // 没有任何选项被选中时禁用提交
            boolean flag = true;
            // v is cleared before the scan, so it is not counted: with B and D chosen, unchoosing
            // D finds B and leaves submit enabled.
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
            }
        } else {
            ((AnswerTextView) v).setBackgroundResource(R.drawable.bg_answerbutton_checked);
            ((AnswerTextView) v).chosen = true;

            // No scan is needed here, since at least v is now chosen.
            answerView.submitButton.setClickable(true);
            answerView.submitButton.setEnabled(true);
        }
    }
}
