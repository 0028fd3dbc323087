/*
 * Reports a study-info load: isSuccess, the LoadDataType kept in a field named refresh, and
 * optionally the StudyInfoSummaryData. Each build call returns a new object, and the two-argument
 * form leaves studyInfoData null. Nothing ties a true isSuccess to a non-null payload, so
 * receivers should check both.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.StudyInfoSummaryData;

public class LoadStudyInfoCompletedEvent {
    public boolean isSuccess;
    public LoadDataType refresh;
    public StudyInfoSummaryData studyInfoData;

    public static LoadStudyInfoCompletedEvent build(boolean isSuccess, LoadDataType refresh) {
        LoadStudyInfoCompletedEvent event = new LoadStudyInfoCompletedEvent();
        event.isSuccess = isSuccess;
        event.refresh = refresh;
        return event;
    }

    public static LoadStudyInfoCompletedEvent build(boolean isSuccess, LoadDataType refresh, StudyInfoSummaryData studyInfoData) {
        LoadStudyInfoCompletedEvent event = new LoadStudyInfoCompletedEvent();
        event.isSuccess = isSuccess;
        event.refresh = refresh;
        event.studyInfoData = studyInfoData;
        return event;
    }
}
