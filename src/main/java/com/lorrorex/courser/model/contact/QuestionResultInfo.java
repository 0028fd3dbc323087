/*
 * Carries an id, an options string and a type code for one question result.
 */
package com.lorrorex.courser.model.contact;


public class QuestionResultInfo extends ContractBase {
    public int Id;
    public String options;
    public int type;
}
