/*
 * Plain data holder for one anchor entry in search results, with public mutable fields and no
 * behaviour of its own beyond what ContractBase adds. Its fields match SearchVideos one for one,
 * with the same names and types, plus anchor_time and anchor_title. Its teacher_icon is an
 * ImageInfo here, not the TeacherIconData that SearchLives uses.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class SearchAnchors extends ContractBase {

    public String      anchor_time;

    public String      anchor_title;

    public int         beyond_users_rate;

    public boolean     bought;

    public int         diamond_price;

    public int         expiration;

    public int         expiration_time;

    public String      flv_real_id;

    public boolean     is_best;

    public boolean     is_discount;

    public boolean     is_live;

    public int         learn_progress;

    public int         learned_users;

    public int         left_head;

    public int         lesson_to_flag;

    public String      live_start;

    public int         live_status;

    public int         onlineTime;

    public int         orig_price;

    public int         phase;

    public int         real_diamond_price;

    /**
     * Both list fields start as null, not empty, until something assigns them. Unset ints read 0
     * and unset booleans read false, so a zero cannot be told apart from a value that was never
     * set.
     */
    public List<String> subject_short_name;

    public List<TagData> tagList;

    public ImageInfo   teacher_icon;

    public int         teacher_id;

    public String      teacher_name;

    public int         total_head;

    public int         update_time;

    public int         videoStatus;

    public int         videoType2;

    public ImageInfo   video_cover;

    public int         video_duration;

    public int         video_id;

    public int         video_price;

    public int         video_rate;

    public int         video_subject;

    public String      video_subject_name;

    public String      video_title;

    public int         video_type;

    public boolean     watched;

    public int         watcher_count;
}
