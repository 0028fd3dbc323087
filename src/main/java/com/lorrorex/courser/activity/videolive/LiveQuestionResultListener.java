/*
 * Runs when the answer box reports a finished answer. It posts a QuestionResultEvent, hides the
 * answer box and the play view's question, and shows a dialog saying whether the result's options
 * equal the current question's options. It then clears the pending question.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.bean.QuestionResultEvent;
import com.lorrorex.courser.model.contact.QuestionResultData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.videolive.AnswerFinishListener;

import de.greenrobot.event.EventBus;

class LiveQuestionResultListener implements AnswerFinishListener {
    final LiveActivity activity;

    LiveQuestionResultListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnswerFinish(final QuestionResultData questionResultData) {
        EventBus.getDefault().post(new QuestionResultEvent(questionResultData));

        this.activity.hideAnswerBox();
        this.activity.playView.hideQuestion();

        // This must run before questionStartData is set to null below, because the comparison
        // reads it.
        final boolean isYourValue = questionResultData.data.options
                .equals(this.activity.questionStartData.data.options);
        DialogUtils.dialogAnswerFinish(this.activity, isYourValue).show();
        // Clearing the question stops LivePlayerModeListener from showing it again on later bar
        // changes.
        this.activity.questionStartData = null;
    }
}
