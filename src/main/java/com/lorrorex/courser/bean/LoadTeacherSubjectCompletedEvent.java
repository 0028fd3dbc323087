/*
 * Reports a teacher-subject load with a boolean flag, the LoadDataType stored in the field named
 * data, and an optional TeacherSubjectData. Despite its name, data holds the request type, not the
 * payload; the payload lives in teacherSubjectData. The two-argument build leaves
 * teacherSubjectData null.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.TeacherSubjectData;

public class LoadTeacherSubjectCompletedEvent {
    public LoadDataType data;
    public boolean flag;
    public TeacherSubjectData teacherSubjectData;

    public static LoadTeacherSubjectCompletedEvent build(boolean flag, LoadDataType data) {
        LoadTeacherSubjectCompletedEvent event = new LoadTeacherSubjectCompletedEvent();
        event.flag = flag;
        event.data = data;
        return event;
    }

    public static LoadTeacherSubjectCompletedEvent build(boolean flag, LoadDataType data, TeacherSubjectData teacherSubjectData) {
        LoadTeacherSubjectCompletedEvent event = new LoadTeacherSubjectCompletedEvent();
        event.flag = flag;
        event.data = data;
        event.teacherSubjectData = teacherSubjectData;
        return event;
    }
}
