/*
 * Wraps the list of Subject entries for a course filter; the setter replaces the list reference,
 * and the getter returns that same list.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class CourseFilter extends ContractBase {
    public List<Subject> subject_list;

    public List<Subject> getSubjectList() {
        return subject_list;
    }

    public void setSubjectList(List<Subject> subject_list) {
        this.subject_list = subject_list;
    }
}
