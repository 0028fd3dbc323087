/*
 * Response model that adds one EvaBean payload, rpbd, to the base message fields.
 */
package com.lorrorex.courser.model.contact;

public class OpenEvaData extends DataBase {
    public EvaBean rpbd;
}
