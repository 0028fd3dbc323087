/*
 * Carries one Course; build wraps the given reference in a new instance, null included.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.Course;

public class UpdateCommentEvent {
    public Course course;

    public static UpdateCommentEvent build(Course course) {
        UpdateCommentEvent event = new UpdateCommentEvent();
        event.course = course;
        return event;
    }
}
