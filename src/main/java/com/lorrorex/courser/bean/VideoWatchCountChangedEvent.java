/*
 * Event carrying a video's new watch count and a teacher's play count; the video id is stored both
 * as an int and, as a decimal string, in eventKey.
 */
package com.lorrorex.courser.bean;


public class VideoWatchCountChangedEvent extends BaseEvent {
    public int teacherId;
    public int teacherPlayTimes;
    public int videoId;
    public int watchCount;

    public static VideoWatchCountChangedEvent build(int videoId, int watchCount, int teacherId, int teacherPlayTimes) {
        VideoWatchCountChangedEvent event = new VideoWatchCountChangedEvent();
        event.eventKey = String.valueOf(videoId);
        event.videoId = videoId;
        event.watchCount = watchCount;
        event.teacherId = teacherId;
        event.teacherPlayTimes = teacherPlayTimes;
        return event;
    }
}
