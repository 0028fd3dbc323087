package com.lorrorex.courser.model.contact;

import java.util.List;

/**
 * Course list entry that also carries live-session and pricing fields. Equality and hashing use
 * video_id alone, so a set or map keeps one entry per video even when other fields differ.
 */
public class IeaguerCourse extends ContractBase {

	public int video_id;
	
	public int video_type;
	
	public int video_subject;
	
	public String video_title;
	
	public ImageInfo video_cover;
	
	public int lesson_to_flag;
	
	public int watcher_count;
	
	public int learn_progress;
	
	public int orig_price;
	
	public int real_diamond_price;
	
	public int video_rate;
	
	public String teacher_name;
	
	public TeacherIconData teacher_icon;
	
	public List<String> subject_short_name;
	
	public int video_price;
	
	public int update_time;
	
	public int expiration_time;
	
	public boolean bought;
	
	// 直播相关
	public boolean is_live;
	
	public String status_str;

	public String live_date;
	
	public String live_start;
	
	public String live_end;
	
	public String live_start_full;
	
	public int live_status;
	
	public int left_head;
	
	public int total_head;
	
	public boolean watched;//课程是否已经观看过
	
	public int beyond_users_rate;//击败人数

    public int diamond_price;//学钻换点课程
    public boolean is_discount;//可用学点折扣标志
    public boolean is_best;//名师带班标记
    public int learned_users;//今日学习人数

	// 实体类型：1：课程实体；4：商城产品实体
	public static final int ENTITY_TYPE_COURSE = 1;
	/**
	 * Same codes that LiveCourse and MyOrder declare, so these values compare equal across the
	 * three classes.
	 */
	public static final int ENTITY_TYPE_SHOPMALL_PRODUCT = 4;
	
	/**
	 * Only video_id decides equality; a null argument or one that is not an IeaguerCourse gives
	 * false.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o != null && o instanceof IeaguerCourse) {
			IeaguerCourse video = (IeaguerCourse)o;
			return this.video_id == video.video_id;
		}
		return false;
	}
	
	/**
	 * Returns video_id as the hash, which matches equals.
	 */
	@Override
	public int hashCode() {
		return video_id;
	}

	/**
	 * Builds a one-line debug string from the id, status, title and subject code, followed by the
	 * parent's own toString.
	 */
	@Override
	public String toString() {
		return "LiveCourse [live_id=" + video_id + ", live_status=" + live_status + ", live_name " + video_title
				+ ", live_subject_name" + video_subject
				+ "]"
				+ super.toString();
	}

}
