/*
 * Reports a subject load with a success flag, the request's LoadDataType in the field refresh, and
 * an optional SubjectData. The two-argument build leaves subjectData null and the three-argument
 * build sets all three. No check prevents a null payload when isSuccess is true.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.SubjectData;

public class LoadSubjectCompletedEvent {
    public boolean isSuccess;
    public LoadDataType refresh;
    public SubjectData subjectData;

    public static LoadSubjectCompletedEvent build(boolean isSuccess, LoadDataType refresh) {
        LoadSubjectCompletedEvent event = new LoadSubjectCompletedEvent();
        event.isSuccess = isSuccess;
        event.refresh = refresh;
        return event;
    }

    public static LoadSubjectCompletedEvent build(boolean isSuccess, LoadDataType refresh, SubjectData subjectData) {
        LoadSubjectCompletedEvent event = new LoadSubjectCompletedEvent();
        event.isSuccess = isSuccess;
        event.refresh = refresh;
        event.subjectData = subjectData;
        return event;
    }
}
