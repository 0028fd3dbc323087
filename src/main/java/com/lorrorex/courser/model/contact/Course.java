/*
 * Course or video record that ORMLite stores in a table, keyed by a generated row id that is
 * separate from video_id. Only fields marked @DatabaseField become columns; the lists, the
 * teacher, the preview option and the recommended video stay in memory. merge fills fields that
 * are empty here from another instance, so values this object lacks are kept from that copy.
 */
package com.lorrorex.courser.model.contact;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

@DatabaseTable
public class Course extends ContractBase {
    /**
     * Not a column, so anchors are lost when a course is read back from the table; merge can copy
     * them from another instance.
     */
    public List<CourseChapter> anchors;
    @DatabaseField
    public boolean bought;
    @DatabaseField
    public int can_buy;
    @DatabaseField
    public int chat_room_id;
    @DatabaseField
    public boolean collect;
    @DatabaseField
    public boolean criticaled;
    @DatabaseField
    public String danmaIndexFileUrl;
    @DatabaseField
    public String danmaMetaFileUrl;
    @DatabaseField
    public String db_key;
    @DatabaseField
    public int diamond_price;
    @DatabaseField
    public String download_url;
    @DatabaseField
    public int end_expiration_time;
    @DatabaseField
    public int expiration;
    @DatabaseField
    public int expiration_time;
    @DatabaseField
    public String forward;
    @DatabaseField
    public String forward_note;
    /**
     * ORMLite assigns this on insert, so a new object holds 0 until it is saved, and the value has
     * nothing to do with video_id.
     */
    @DatabaseField(generatedId = true)
    public int id;
    @DatabaseField
    public boolean is_live;
    @DatabaseField
    public String knowledge_comment;
    @DatabaseField
    public String knowledge_expect_comment;
    @DatabaseField
    public int knowledge_expect_rate;
    public List<KnowledgeQuestionData> knowledge_questions;
    @DatabaseField
    public int left_head;
    @DatabaseField
    public String live_date;
    @DatabaseField
    public String live_end;
    @DatabaseField
    public String live_start;
    @DatabaseField
    public int live_status;
    @DatabaseField
    public boolean marked;
    @DatabaseField
    public int orig_price;
    @DatabaseField
    public boolean praised;
    public TrySeePreviewOption previewRedirection;
    @DatabaseField
    public String previewUrl;
    @DatabaseField
    public int product_id;
    @DatabaseField
    public int real_diamond_price;
    @DatabaseField
    public String real_video_id;
    /**
     * The recommendation and the related video lists are not columns, so they are null on a course
     * read back from the table.
     */
    public RecommendVideo recommend_video;
    public List<Course> refered_sub_videos;
    public List<Course> refered_videos;
    public List<Course> series_videos;
    @DatabaseField
    public String share_url;
    @DatabaseField
    public String status_str;
    /**
     * In memory only, like teacher below; merge copies teacher from the other instance but never
     * the tags or subject names.
     */
    public List<String> subject_short_name;
    public List<TagData> tagList;
    public Teacher teacher;
    /**
     * Both image fields are stored as serialized bytes in their own columns.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo teacherIcon;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo teacher_icon;
    @DatabaseField
    public String teacher_name;
    @DatabaseField
    public boolean tested;
    @DatabaseField
    public int total_head;
    /**
     * Boxed so the column can hold null when no time was set, unlike the int fields, which default
     * to 0.
     */
    @DatabaseField
    public Long update_time;
    @DatabaseField
    public int user_critical;
    @DatabaseField
    public int user_praise;
    @DatabaseField
    public String videoDownloadUrl;
    /**
     * Download options stay in memory only; videoDownloadUrl above is the single stored URL.
     */
    public List<VideoDownload> videoDownloads;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public ImageInfo video_cover;
    @DatabaseField
    public String video_description;
    @DatabaseField
    public int video_duration;
    @DatabaseField
    public int video_id;
    @DatabaseField
    public int video_price;
    @DatabaseField
    public String video_subject;
    @DatabaseField
    public String video_subject_name;
    @DatabaseField
    public String video_title;
    @DatabaseField
    public int video_type;
    @DatabaseField
    public int watch_progress;
    @DatabaseField
    public int watcher_count;

    public String getRealVideoId() {
        return real_video_id;
    }

    public void setRealVideoId(String real_video_id) {
        this.real_video_id = real_video_id;
    }

    /**
     * Only nine fields are considered, and each is taken from existing only when empty here, so
     * values already set win. existing is only read, but the teacher, the images and anchors
     * become shared references rather than copies. A null existing is ignored.
     */
    public void merge(Course existing) {
        if (existing == null) {
            return;
        }
        if (video_cover == null) {
            video_cover = existing.video_cover;
        }
        if (video_title == null) {
            video_title = existing.video_title;
        }
        if (teacher == null) {
            teacher = existing.teacher;
        }
        if (teacher_name == null) {
            teacher_name = existing.teacher_name;
        }
        // A value of 0 or below counts as unset: 0 here with 120 in existing gives 120, while 30
        // here stays 30.
        if (watch_progress <= 0) {
            watch_progress = existing.watch_progress;
        }
        if (danmaIndexFileUrl == null) {
            danmaIndexFileUrl = existing.danmaIndexFileUrl;
        }
        if (danmaMetaFileUrl == null) {
            danmaMetaFileUrl = existing.danmaMetaFileUrl;
        }
        if (videoDownloadUrl == null) {
            videoDownloadUrl = existing.videoDownloadUrl;
        }
        // The list object becomes shared, so a later change to it shows in both courses.
        if (anchors == null) {
            anchors = existing.anchors;
        }
    }

    /**
     * Serializable so that a serialized Course can carry it.
     */
    public static class RecommendVideo implements Serializable {
        public ImageInfo video_cover;
        public int video_id;
        public String video_title;
    }

    /**
     * One download URL with a quality label; only the URL has a getter.
     */
    public static class VideoDownload implements Serializable {
        public String url;
        public String quality;

        public String getUrl() {
            return url;
        }
    }
}
