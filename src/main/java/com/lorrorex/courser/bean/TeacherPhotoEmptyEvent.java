/*
 * No fields; build just returns a new instance, the same as calling the constructor.
 */
package com.lorrorex.courser.bean;


public class TeacherPhotoEmptyEvent {

    public static TeacherPhotoEmptyEvent build() {
        TeacherPhotoEmptyEvent event = new TeacherPhotoEmptyEvent();
        return event;
    }
}
