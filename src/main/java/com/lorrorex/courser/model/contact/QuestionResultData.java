/*
 * Wraps a QuestionResultInfo payload together with a name string.
 */
package com.lorrorex.courser.model.contact;


public class QuestionResultData extends ContractBase {
    public QuestionResultInfo data;
    public String name;
}
