/*
 * Holds one QuestionStopData, set by the one-argument constructor or left null by the empty one,
 * and returned unchanged by its getter.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.QuestionStopData;

public class QuestionStopEvent {
    public QuestionStopData questionStopData;

    public QuestionStopEvent() {
    }

    public QuestionStopEvent(QuestionStopData questionStopData) {
        this.questionStopData = questionStopData;
    }

    public QuestionStopData getQuestionStopData() {
        return questionStopData;
    }
}
