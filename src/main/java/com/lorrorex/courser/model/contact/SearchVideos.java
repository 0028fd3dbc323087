/*
 * Plain data holder for one video entry in course search results, made of public mutable fields
 * with no logic of its own beyond ContractBase. It carries exactly the fields of SearchAnchors
 * except anchor_time and anchor_title, with the same types, so values can be moved between the two
 * classes field for field.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

/**
 * `搜索课程` 视频信息
 */
public class SearchVideos extends ContractBase {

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

    public String      live_start;      // 直播开始时间

    public int         live_status;

    public int         onlineTime;

    public int         orig_price;

    public int         phase;

    public int         real_diamond_price;

    /**
     * subject_short_name and tagList stay null until assigned, so readers must check them before
     * iterating. Unset numbers read 0 and unset flags read false.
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
