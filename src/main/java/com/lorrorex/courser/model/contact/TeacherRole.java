/*
 * Holds a teacher's own view of their role: assistants, fans, top fans, gifts, courses, videos and
 * counters, with paging flags for courses and fans. Profiles in these lists are matched by user_id
 * through indexOf. That match backs adding and removing assistants and replacing updated profiles
 * in the fan lists. addCourseMore and addFansMore only clear their flag when a page is null or
 * empty.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class TeacherRole extends ContractBase {
    public ArrayList<UserProfile> assistants;
    public int display_fans_count;
    public List<UserProfile> fans;
    public int gift_num;
    public List<GiftData> gifts;
    public boolean has_course_more;
    public boolean has_fans_more;
    public int message_count;
    public int online_users_in_chat;
    public int photo_total;
    public List<Course> teacher_course;
    /**
     * Kept as a String here, while Teacher stores teacher_id as an int.
     */
    public String teacher_id;
    public String teacher_name;
    public List<UserProfile> top_contribution_fans;
    public ArrayList<UserProfile> top_fans;
    public int video_play_times;
    public List<Course> videos;

    public ArrayList<UserProfile> getAssistants() {
        return assistants;
    }

    public List<Course> getTeacherCourse() {
        return teacher_course;
    }

    public List<UserProfile> getTeacherFans() {
        return fans;
    }

    public List<UserProfile> getTopContributionFans() {
        return top_contribution_fans;
    }

    public boolean isHasCourseMore() {
        return has_course_more;
    }

    public boolean isHasFansMore() {
        return has_fans_more;
    }

    public void addCourseMore(List<Course> more) {
        if (more == null || more.isEmpty()) {
            has_course_more = false;
            return;
        }
        if (teacher_course == null) {
            teacher_course = new ArrayList<Course>();
        }
        teacher_course.addAll(more);
    }

    public void addFansMore(List<UserProfile> more) {
        if (more == null || more.isEmpty()) {
            has_fans_more = false;
            return;
        }
        if (fans == null) {
            fans = new ArrayList<UserProfile>();
        }
        fans.addAll(more);
    }

    /**
     * Returns the first index whose user_id equals the profile's. A null list or profile gives -1,
     * list entries with a null user_id never match, and a profile with a null user_id matches
     * nothing.
     */
    private static int indexOf(List<UserProfile> list, UserProfile profile) {
        if (list == null || profile == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            UserProfile item = list.get(i);
            if (item != null && item.user_id != null && item.user_id.equals(profile.user_id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates the list on first use and skips a profile whose user_id is already present, so
     * repeated calls add it once.
     */
    public void addAssistantFans(UserProfile profile) {
        if (profile == null) {
            return;
        }
        if (assistants == null) {
            assistants = new ArrayList<UserProfile>();
        }
        if (indexOf(assistants, profile) < 0) {
            assistants.add(profile);
        }
    }

    /**
     * Removes only the first match; a null assistants list or an unknown profile leaves everything
     * unchanged.
     */
    public void removeAssistantFans(UserProfile profile) {
        int index = indexOf(assistants, profile);
        if (index >= 0) {
            assistants.remove(index);
        }
    }

    /**
     * Replaces the first fan with the same user_id by the given object; a profile not found in
     * fans is not added.
     */
    public void updateFans(UserProfile profile) {
        int index = indexOf(fans, profile);
        if (index >= 0) {
            fans.set(index, profile);
        }
    }

    /**
     * Searches top_contribution_fans and top_fans separately, so a user present in both lists is
     * replaced in both.
     */
    public void updateTopContributionFans(UserProfile profile) {
        int index = indexOf(top_contribution_fans, profile);
        if (index >= 0) {
            top_contribution_fans.set(index, profile);
        }
        index = indexOf(top_fans, profile);
        if (index >= 0) {
            top_fans.set(index, profile);
        }
    }
}
