package com.lorrorex.courser.view.videolive;

import com.lorrorex.courser.model.contact.QuestionResultData;

/**
 * Told when the user submits the answer to a live question.
 */
public interface AnswerFinishListener {
    void onAnswerFinish(QuestionResultData resultData);
}
