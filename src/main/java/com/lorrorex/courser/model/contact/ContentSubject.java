/*
 * A subject's numeric id and name, each read through a getter.
 */
package com.lorrorex.courser.model.contact;


public class ContentSubject extends ContractBase {
    public int subject_id;
    public String subject_name;

    public int getSubjectId() {
        return subject_id;
    }

    public String getSubjectName() {
        return subject_name;
    }
}
