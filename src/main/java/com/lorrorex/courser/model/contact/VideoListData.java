/*
 * Holds course listings for one subject: a paged videos list plus home sections of hot, new and
 * suggested courses, live courses and malls. The paging methods act only on videos. The watcher
 * count updates target either videos or the three home course lists, and both go through one
 * shared private helper.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class VideoListData extends ContractBase {
    public List<Course> hot_courses;
    public List<LiveCourse> live_courses;
    public List<Malls> malls;
    public List<Course> new_courses;
    public String subject_name;
    public List<Course> suggest_courses;
    public long time;
    public int total;
    public int total_count;
    public List<Course> videos;

    public List<Course> getHotCourses() {
        return hot_courses;
    }

    public List<LiveCourse> getLiveCourses() {
        return live_courses;
    }

    public List<Course> getNewCourses() {
        return new_courses;
    }

    public List<Course> getSuggestCourses() {
        return suggest_courses;
    }

    public long getTime() {
        return time;
    }

    public List<Course> getVideos() {
        return videos;
    }

    public void setHotCourses(List<Course> hot_courses) {
        this.hot_courses = hot_courses;
    }

    public void setNewCourses(List<Course> new_courses) {
        this.new_courses = new_courses;
    }

    public void setSuggestCourses(List<Course> suggest_courses) {
        this.suggest_courses = suggest_courses;
    }

    /**
     * Counts only videos; the home sections have their own size getters below.
     */
    public int getCurrentSize() {
        return videos == null ? 0 : videos.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    /**
     * Appends the page and takes its total_count; total, time and the home sections keep their old
     * values, and a null page or null videos list changes nothing.
     */
    public void addMore(VideoListData more) {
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
     * Clears only videos and keeps the list non-null.
     */
    public void clear() {
        if (videos != null) {
            videos.clear();
        }
    }

    public boolean updateWatchCount(int videoId, int watchCount) {
        return updateWatchCount(videos, videoId, watchCount);
    }

    /**
     * Uses |= rather than || so every list is walked even after an earlier one matched; a video
     * shown in both hot and new courses has both copies changed, and the call returns true.
     */
    public boolean updateHomeWatchCount(int videoId, int watchCount) {
        boolean updated = updateWatchCount(hot_courses, videoId, watchCount);
        updated |= updateWatchCount(new_courses, videoId, watchCount);
        updated |= updateWatchCount(suggest_courses, videoId, watchCount);
        return updated;
    }

    /**
     * Changes every matching course in the list and returns whether any matched; a null list gives
     * false.
     */
    private static boolean updateWatchCount(List<Course> courses, int videoId, int watchCount) {
        boolean updated = false;
        if (courses != null) {
            for (Course course : courses) {
                if (course != null && course.video_id == videoId) {
                    course.watcher_count = watchCount;
                    updated = true;
                }
            }
        }
        return updated;
    }

    public int getHotCourseSize() {
        return hot_courses == null ? 0 : hot_courses.size();
    }

    public int getNewCourseSize() {
        return new_courses == null ? 0 : new_courses.size();
    }

    public int getSuggestCourseSize() {
        return suggest_courses == null ? 0 : suggest_courses.size();
    }
}
