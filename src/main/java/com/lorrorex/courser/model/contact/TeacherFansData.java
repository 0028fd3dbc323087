/*
 * Holds a teacher's fans as UserProfile entries, which the getter returns as is.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class TeacherFansData extends ContractBase {
    public List<UserProfile> teacher_fans_list;

    public List<UserProfile> getTeacherFansList() {
        return teacher_fans_list;
    }
}
