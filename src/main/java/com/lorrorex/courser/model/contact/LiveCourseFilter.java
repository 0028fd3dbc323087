/*
 * Filter options for live courses: lists of statuses and subjects. Setters store the caller's list
 * reference directly rather than copying it.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class LiveCourseFilter extends ContractBase {
    public List<LiveCourseStatus> status_list;
    public List<LiveCourseSubject> subject_list;

    public List<LiveCourseStatus> getStatusList() {
        return status_list;
    }

    public List<LiveCourseSubject> getSubjectList() {
        return subject_list;
    }

    public void setStatusList(List<LiveCourseStatus> status_list) {
        this.status_list = status_list;
    }

    public void setSubjectList(List<LiveCourseSubject> subject_list) {
        this.subject_list = subject_list;
    }
}
