/*
 * Portrait counterpart of CrossSubmitListener: on a submit click it logs an event, then builds a
 * result named "Answer" from the options chosen in AnswerViewPortrait and passes it to
 * onAnswerFinishListener. Type 1 reads tOrFContainer only when it has exactly two children, type 2
 * reads singleChoiceContainer and type 3 reads multipleChoiceContainer. Any other type sends an
 * empty options string.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.QuestionResultData;
import com.lorrorex.courser.model.contact.QuestionResultInfo;

class VerticalSubmitListener implements View.OnClickListener {
    /**
     * Read only; the chosen flags it checks are set by the portrait option listeners.
     */
    final AnswerViewPortrait answerView;

    VerticalSubmitListener(AnswerViewPortrait view) {
        answerView = view;
    }

    @Override
    public void onClick(View v) {
        // Logged before the guards, so a click that sends nothing still counts.
        CourserApplication.getAnalytics().onEvent("VerticalSubmit");
        // Without a listener or loaded question data, nothing is built or sent.
        if (null == answerView.onAnswerFinishListener) return;
        if (null == answerView.question) return;
        if (null == answerView.question.data) return;

        QuestionResultData resultData = new QuestionResultData();
        resultData.name = "Answer";
        QuestionResultInfo questionResultData = new QuestionResultInfo();
        questionResultData.Id = answerView.question.data.Id;
        // Id and type are copied from the question even when no option is chosen.
        questionResultData.type = answerView.question.data.type;

        String options = "";
        if (answerView.question.data.type == 1) {
            if (null != answerView.tOrFContainer) {
                // Any child count other than two leaves options empty for a type 1 question.
                if (answerView.tOrFContainer.getChildCount() == 2) {
                    for (int i = 0; i < answerView.tOrFContainer.getChildCount(); ++i) {
                        if (((AnswerTextView) answerView.tOrFContainer.getChildAt(i)).chosen) {
                            // Values are joined with no separator in child order; chosen children
                            // valued T and F would give "TF".
                            options += ((AnswerTextView) answerView.tOrFContainer.getChildAt(i)).optionValue;
                        }
                    }
                }
            }
        }

        if (answerView.question.data.type == 2) {
            if (null != answerView.singleChoiceContainer) {
                for (int i = 0; i < answerView.singleChoiceContainer.getChildCount(); ++i) {
                    if (((AnswerTextView) answerView.singleChoiceContainer.getChildAt(i)).chosen) {
                        options += ((AnswerTextView) answerView.singleChoiceContainer.getChildAt(i)).optionValue;
                    }
                }
            }
        }

        // For multiple choice the result order follows the children, not the order of clicks.
        if (answerView.question.data.type == 3) {
            if (null != answerView.multipleChoiceContainer) {
                for (int i = 0; i < answerView.multipleChoiceContainer.getChildCount(); ++i) {
                    if (((AnswerTextView) answerView.multipleChoiceContainer.getChildAt(i)).chosen) {
                        options += ((AnswerTextView) answerView.multipleChoiceContainer.getChildAt(i)).optionValue;
                    }
                }
            }
        }

        questionResultData.options = options;
        resultData.data = questionResultData;

        // Delivered within the click, before onClick returns.
        answerView.onAnswerFinishListener.onAnswerFinish(resultData);
    }
}
