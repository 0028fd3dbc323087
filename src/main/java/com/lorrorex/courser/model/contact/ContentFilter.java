/*
 * Wraps a list of ContentSubject entries, returned as is by getSubjectList.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class ContentFilter extends ContractBase {
    public List<ContentSubject> subject_list;

    public List<ContentSubject> getSubjectList() {
        return subject_list;
    }
}
