/*
 * Carries the id, number, options, real number and type code of a question being started.
 */
package com.lorrorex.courser.model.contact;


public class QuestionStartInfo extends ContractBase {
    public int Id;
    public String number;
    public String options;
    public int realnumber;
    public int type;
}
