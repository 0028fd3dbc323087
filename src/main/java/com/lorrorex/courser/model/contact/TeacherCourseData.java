/*
 * Holds one teacher's course videos with a server-side total. It supports paged appends and
 * clears, and patches watcher counts in place on the listed courses.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseData extends ContractBase {
    public int total_count;
    public List<Course> videos;

    public List<Course> getVideos() {
        return videos;
    }

    public int getCurrentSize() {
        return videos == null ? 0 : videos.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    /**
     * Appends the page and adopts its total_count; a null page or null videos list changes
     * nothing, while an empty list still updates the total.
     */
    public void addMore(TeacherCourseData more) {
        if (more == null || more.videos == null) {
            return;
        }
        if (videos == null) {
            videos = new ArrayList<Course>();
        }
        videos.addAll(more.videos);
        total_count = more.total_count;
    }

    /**
     * Empties the list but keeps it, so getCurrentSize then returns 0; total_count is left alone.
     */
    public void clear() {
        if (videos != null) {
            videos.clear();
        }
    }

    /**
     * Sets watcher_count on every matching course, not just the first, and returns true if at
     * least one matched.
     */
    public boolean updateWatchCount(int videoId, int watchCount) {
        boolean updated = false;
        if (videos != null) {
            for (Course course : videos) {
                if (course != null && course.video_id == videoId) {
                    course.watcher_count = watchCount;
                    updated = true;
                }
            }
        }
        return updated;
    }
}
