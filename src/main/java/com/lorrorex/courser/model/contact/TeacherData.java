/*
 * Holds a page of teachers with their counts and a time value. It supports paged appends and
 * clears, and updates watcher counts across the videos of each listed teacher.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class TeacherData extends ContractBase {
    public int teacher_total;
    public List<Teacher> teachers;
    public long time;
    public int total_count;

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public long getTime() {
        return time;
    }

    public int getCurrentSize() {
        return teachers == null ? 0 : teachers.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    /**
     * Appends the page's teachers and takes its total_count; teacher_total and time keep their old
     * values, and a null page or null list is ignored.
     */
    public void addMore(TeacherData more) {
        if (more == null || more.teachers == null) {
            return;
        }
        if (teachers == null) {
            teachers = new ArrayList<Teacher>();
        }
        teachers.addAll(more.teachers);
        total_count = more.total_count;
    }

    /**
     * Keeps the list object and leaves total_count, teacher_total and time unchanged.
     */
    public void clear() {
        if (teachers != null) {
            teachers.clear();
        }
    }

    /**
     * Walks every teacher's videos and returns how many courses were updated: a video listed under
     * two teachers gives 2, and an unmatched id gives 0.
     */
    public int updateWatchCount(int videoId, int watchCount) {
        int count = 0;
        if (teachers != null) {
            for (Teacher teacher : teachers) {
                if (teacher != null && teacher.videos != null) {
                    for (Course course : teacher.videos) {
                        if (course != null && course.video_id == videoId) {
                            course.watcher_count = watchCount;
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }
}
