/*
 * One live course subject option, an integer id and a name, with plain getters and setters.
 */
package com.lorrorex.courser.model.contact;


public class LiveCourseSubject extends ContractBase {
    public int subject_id;
    public String subject_name;

    public int getSubjectId() {
        return subject_id;
    }

    public String getSubjectName() {
        return subject_name;
    }

    public void setSubjectId(int subject_id) {
        this.subject_id = subject_id;
    }

    public void setSubjectName(String subject_name) {
        this.subject_name = subject_name;
    }
}
