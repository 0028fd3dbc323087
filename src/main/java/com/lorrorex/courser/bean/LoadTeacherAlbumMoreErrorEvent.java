/*
 * Carries a teacherId and extends BaseEvent, yet build sets only teacherId, so the inherited
 * eventKey keeps its default.
 */
package com.lorrorex.courser.bean;


public class LoadTeacherAlbumMoreErrorEvent extends BaseEvent {
    public int teacherId;

    public static LoadTeacherAlbumMoreErrorEvent build(int teacherId) {
        LoadTeacherAlbumMoreErrorEvent event = new LoadTeacherAlbumMoreErrorEvent();
        event.teacherId = teacherId;
        return event;
    }
}
