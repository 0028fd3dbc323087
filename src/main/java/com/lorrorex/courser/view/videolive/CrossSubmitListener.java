/*
 * Builds an answer result from the options chosen in an AnswerView and hands it to the view's
 * finish listener when submit is clicked. The question type decides which container is read: 1
 * reads tOrFContainer, 2 reads singleChoiceContainer and 3 reads multipleChoiceContainer. Any
 * other type sends an empty options string.
 */
package com.lorrorex.courser.view.videolive;

import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.QuestionResultData;
import com.lorrorex.courser.model.contact.QuestionResultInfo;

class CrossSubmitListener implements View.OnClickListener {
    /**
     * Read only; the chosen flags it inspects are set on the container children by the option
     * click listeners.
     */
    final AnswerView answerView;

    CrossSubmitListener(AnswerView view) {
        answerView = view;
    }

    @Override
    public void onClick(View v) {
        // The event is logged before the guards, so a click that sends nothing is still counted.
        CourserApplication.getAnalytics().onEvent("CrossSubmit");
        // Without a listener or loaded question data the click ends here and no result is built.
        if (null == answerView.onAnswerFinishListener) return;
        if (null == answerView.question) return;
        if (null == answerView.question.data) return;

        QuestionResultData resultData = new QuestionResultData();
        resultData.name = "Answer";
        QuestionResultInfo questionResultData = new QuestionResultInfo();
        questionResultData.Id = answerView.question.data.Id;
        questionResultData.type = answerView.question.data.type;

        String options = "";
        if (answerView.question.data.type == 1) {
            if (null != answerView.tOrFContainer) {
                // Exactly two children are required; any other count leaves options empty for a
                // type 1 question.
                if (answerView.tOrFContainer.getChildCount() == 2) {
                    for (int i = 0; i < answerView.tOrFContainer.getChildCount(); ++i) {
                        if (((AnswerTextView) answerView.tOrFContainer.getChildAt(i)).chosen) {
                            // Chosen values are appended with no separator in child order, so
                            // children valued A and C give "AC".
                            options += ((AnswerTextView) answerView.tOrFContainer.getChildAt(i)).optionValue;
                        }
                    }
                }
            }
        }

        // The three type checks are independent, but the type has a single value, so only one
        // container is read per click.
        if (answerView.question.data.type == 2) {
            if (null != answerView.singleChoiceContainer) {
                for (int i = 0; i < answerView.singleChoiceContainer.getChildCount(); ++i) {
                    if (((AnswerTextView) answerView.singleChoiceContainer.getChildAt(i)).chosen) {
                        options += ((AnswerTextView) answerView.singleChoiceContainer.getChildAt(i)).optionValue;
                    }
                }
            }
        }

        if (answerView.question.data.type == 3) {
            if (null != answerView.multipleChoiceContainer) {
                for (int i = 0; i < answerView.multipleChoiceContainer.getChildCount(); ++i) {
                    if (((AnswerTextView) answerView.multipleChoiceContainer.getChildAt(i)).chosen) {
                        // The order comes from the children, not from the order of clicks.
                        options += ((AnswerTextView) answerView.multipleChoiceContainer.getChildAt(i)).optionValue;
                    }
                }
            }
        }

        questionResultData.options = options;
        resultData.data = questionResultData;

        // The result is delivered within the click itself, before onClick returns.
        answerView.onAnswerFinishListener.onAnswerFinish(resultData);
    }
}
