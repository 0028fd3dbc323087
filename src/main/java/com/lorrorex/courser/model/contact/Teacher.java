/*
 * Holds a teacher's profile page state: identity, counts, gifts, fans, courses, videos and a photo
 * album, with paging flags for the album, courses and fans. The add...More methods append a loaded
 * page to the matching list, creating the list on first use. They turn the paging flag off when a
 * page comes back null or empty. resetTeacher overwrites this instance in place from another
 * response, so references held elsewhere see the new data.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class Teacher extends ContractBase {
    public AlbumPhotoDataContainer album_photos;
    public int chat_room_id;
    /**
     * addAlbumMore keeps this equal to the size of album_photos.photos, while resetTeacher takes
     * it from the other instance unchanged.
     */
    public int current_album_size;
    public int display_fans_count;
    public List<UserProfile> fans;
    public int fans_count;
    public boolean followed;
    public int gift_num;
    public List<GiftData> gifts;
    public boolean has_album_more;
    public boolean has_course_more;
    public boolean has_fans_more;
    public String horoscope;
    public int popularity;
    public String sign;
    public String teacher_area;
    public List<Course> teacher_course;
    public String teacher_description;
    public TeacherIconData teacher_icon;
    public int teacher_id;
    public String teacher_name;
    public int teacher_sex;
    public ImageInfo teacher_subject_icon;
    public String teacher_subject_name;
    public List<UserProfile> top_contribution_fans;
    public int total_album_size;
    public int video_count;
    public int video_play_times;
    public List<Course> videos;

    public AlbumPhotoDataContainer getAlbumPhotos() {
        return album_photos;
    }

    public int getCurrentAlbumSize() {
        return current_album_size;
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

    public int getTotalAlbumSize() {
        return total_album_size;
    }

    public boolean isHasAlbumMore() {
        return has_album_more;
    }

    public boolean isHasCourseMore() {
        return has_course_more;
    }

    public boolean isHasFansMore() {
        return has_fans_more;
    }

    /**
     * A non-empty page is appended without touching has_course_more; only a null or empty page
     * clears it, so the flag turns off only after a page arrives empty.
     */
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

    /**
     * Follows the same rule as addCourseMore, applied to fans and has_fans_more.
     */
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
     * Unlike the other two, a non-empty page recomputes the flag from the counts: with 20 photos
     * held, 10 more and total_album_size 40, current_album_size becomes 30 and has_album_more
     * stays true; at 40 it turns false.
     */
    public void addAlbumMore(List<AlbumPhotoData> more) {
        if (more == null || more.isEmpty()) {
            has_album_more = false;
            return;
        }
        // The container and its photos list may each be absent, so each is created on demand
        // before appending.
        if (album_photos == null) {
            album_photos = new AlbumPhotoDataContainer();
        }
        if (album_photos.photos == null) {
            album_photos.photos = new ArrayList<AlbumPhotoData>();
        }
        album_photos.photos.addAll(more);
        current_album_size = album_photos.photos.size();
        has_album_more = current_album_size < total_album_size;
    }

    /**
     * Copies status, error_info and every field declared here from other, by reference, so lists
     * and nested objects end up shared between the two instances. A null argument or this itself
     * makes it a no-op.
     */
    public void resetTeacher(Teacher other) {
        if (other == null || other == this) {
            return;
        }
        status = other.status;
        error_info = other.error_info;
        album_photos = other.album_photos;
        chat_room_id = other.chat_room_id;
        current_album_size = other.current_album_size;
        display_fans_count = other.display_fans_count;
        fans = other.fans;
        fans_count = other.fans_count;
        followed = other.followed;
        gift_num = other.gift_num;
        gifts = other.gifts;
        has_album_more = other.has_album_more;
        has_course_more = other.has_course_more;
        has_fans_more = other.has_fans_more;
        horoscope = other.horoscope;
        popularity = other.popularity;
        sign = other.sign;
        teacher_area = other.teacher_area;
        teacher_course = other.teacher_course;
        teacher_description = other.teacher_description;
        teacher_icon = other.teacher_icon;
        teacher_id = other.teacher_id;
        teacher_name = other.teacher_name;
        teacher_sex = other.teacher_sex;
        teacher_subject_icon = other.teacher_subject_icon;
        teacher_subject_name = other.teacher_subject_name;
        top_contribution_fans = other.top_contribution_fans;
        total_album_size = other.total_album_size;
        video_count = other.video_count;
        video_play_times = other.video_play_times;
        videos = other.videos;

    }
}
