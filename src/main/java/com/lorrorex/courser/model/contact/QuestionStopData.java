/*
 * Wraps a QuestionStopInfo payload together with a name string.
 */
package com.lorrorex.courser.model.contact;


public class QuestionStopData extends ContractBase {
    public QuestionStopInfo data;
    public String name;
}
