/*
 * Holds teacher subjects; getSubjects returns a raw List, so callers get elements without the
 * TeacherSubject type.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class TeacherSubjectData extends ContractBase {
    public List<TeacherSubject> subjects;

    public List getSubjects() {
        return subjects;
    }

    public void setSubjects(List<TeacherSubject> subjects) {
        this.subjects = subjects;
    }
}
