/*
 * Carries one Teacher, which is either passed to the constructor or left null by the empty
 * constructor, and is read back through getTeacher.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Teacher;

public class GiftTeacherEvent {
    public Teacher teacher;

    public GiftTeacherEvent() {
    }

    public GiftTeacherEvent(Teacher teacher) {
        this.teacher = teacher;
    }

    public Teacher getTeacher() {
        return teacher;
    }
}
