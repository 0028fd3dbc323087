/*
 * Wraps one QuestionResultData, either supplied through the constructor or left null by the
 * no-argument constructor. It is readable through the getter and through the public field.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.QuestionResultData;

public class QuestionResultEvent {
    public QuestionResultData questionResultData;

    public QuestionResultEvent() {
    }

    public QuestionResultEvent(QuestionResultData questionResultData) {
        this.questionResultData = questionResultData;
    }

    public QuestionResultData getQuestionResultData() {
        return questionResultData;
    }
}
