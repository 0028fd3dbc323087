/*
 * Carries one teacher id; build returns a new instance holding it, and there is no other state.
 */
package com.lorrorex.courser.bean;


public class LoadTeacherAlbumMoreEvent {
    public int teacherId;

    public static LoadTeacherAlbumMoreEvent build(int teacherId) {
        LoadTeacherAlbumMoreEvent event = new LoadTeacherAlbumMoreEvent();
        event.teacherId = teacherId;
        return event;
    }
}
