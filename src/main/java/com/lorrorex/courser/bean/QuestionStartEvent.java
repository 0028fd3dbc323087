/*
 * Holds one QuestionStartData, given to the one-argument constructor or null after the empty one,
 * and returned by getQuestionStartData.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.QuestionStartData;

public class QuestionStartEvent {
    public QuestionStartData questionStartData;

    public QuestionStartEvent() {
    }

    public QuestionStartEvent(QuestionStartData questionStartData) {
        this.questionStartData = questionStartData;
    }

    public QuestionStartData getQuestionStartData() {
        return questionStartData;
    }
}
