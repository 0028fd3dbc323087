/*
 * Holds a source string and an integer point value, each read through a getter.
 */
package com.lorrorex.courser.model.contact;


public class KnowledgeQuestionData extends ContractBase {
    public String from;
    public int point;

    public String getFrom() {
        return from;
    }

    public int getPoint() {
        return point;
    }
}
