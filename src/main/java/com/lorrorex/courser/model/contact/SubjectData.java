/*
 * Wraps a list of subjects, which getSubjects returns as is, possibly null.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class SubjectData extends ContractBase {
    public List<Subject> subjects;

    public List<Subject> getSubjects() {
        return subjects;
    }
}
