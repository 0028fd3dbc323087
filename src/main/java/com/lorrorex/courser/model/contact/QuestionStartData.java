/*
 * Wraps a QuestionStartInfo payload together with a name string.
 */
package com.lorrorex.courser.model.contact;


public class QuestionStartData extends ContractBase {
    public QuestionStartInfo data;
    public String name;
}
