/*
 * Carries only a teacher name beside the common status fields.
 */
package com.lorrorex.courser.model.contact;


public class CatchTeacherInfo extends ContractBase {
    public String teacher_name;
}
