/*
 * Plain data holder that extends nothing and overrides neither equals nor hashCode, so instances
 * compare by identity.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

/**
 * 主内容页课程信息的数据
 *
 */
public class MainContentCourse {

    public int video_id;
    public String live_date;
    public ImageInfo video_cover;
    public String video_title;
    public String teacher_name;
    public String video_subject_name;
    public int real_diamond_price;
    public String live_start;
    public String live_end;
    public int watcher_count;
    public int duration;
    public int live_status;//直播状态（1：未开播 2：直播中 3：直播结束 4:直播回看）
    public int left_head;
    public int total_head;
    public TeacherIconData teacher_icon;
    public int video_duration;
    public boolean bought;
    public int video_price;
    /**
     * module_id is a String, unlike the int ids beside it.
     */
    public String module_id;
    public boolean is_live;
    public List<String> subject_short_name;
    public String status_str;
    
}
