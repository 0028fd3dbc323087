/*
 * Serializable record for one course chapter: anchor time and title, duration, video id, a
 * last-chapter flag and a playback status.
 */
package com.lorrorex.courser.model.contact;

import java.io.Serializable;

public class CourseChapter implements Serializable {
    public int anchor_time;
    public String anchor_title;
    public int duration;
    public boolean isLastChapter;
    public Status status;
    public int video_id;

    public enum Status {
        Playing, Normal, Played;
    }
}
