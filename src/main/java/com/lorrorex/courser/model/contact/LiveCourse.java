package com.lorrorex.courser.model.contact;

import java.util.List;

/**
 * Live-session list entry. It carries both video_id and live_id, but equality and hashing use
 * live_id alone, so two records of one live session with different video ids count as equal.
 */
public class LiveCourse extends ContractBase {

	public int video_id;
	
	public String video_subject_name;
	public List<TagData> tagList;
	public String teacherName;
	public String status_str;
	
	public int live_id;
	
	public int live_status;
	
	public String video_title;
	
	public int live_subject_id;

	public String live_subject_name;
	
	public ImageInfo live_cover;
	
	public boolean has_bought;
	
	public int orig_price;
	
	public int real_price;
	
	public int price_type;
	
	// 直播相关
	public String live_date;
	
	public String live_start;
	
	public String live_end;
	
	public String live_start_week;

	public String live_start_full;
	
	public int left_head;
	
	public int total_head;
	
	public int live_chat_room;
	
	public int product_id;// 商品ID例如某个直播的ID

	public int accept_live_ticket;//0:不允许看直播，1：允许看直播
	public String live_name;
	public int live_ticket_price;
	public String teacher_name;
	public TeacherIconData teacher_icon;

	// 实体类型：1：课程实体；4：商城产品实体
	public static final int ENTITY_TYPE_COURSE = 1;
	/**
	 * Same entity type codes that IeaguerCourse and MyOrder use.
	 */
	public static final int ENTITY_TYPE_SHOPMALL_PRODUCT = 4;
	
	public List<String> subject_short_name;

	/**
	 * update_time is a long here, while IeaguerCourse holds it as an int.
	 */
	public long update_time;

	
	/**
	 * A null argument or one that is not a LiveCourse gives false. hashCode returns live_id
	 * directly to stay consistent with this.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o != null && o instanceof LiveCourse) {
			LiveCourse video = (LiveCourse)o;
			return this.live_id == video.live_id;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return live_id;
	}

	/**
	 * Debug string of id, status, name and subject name, followed by the parent's toString.
	 */
	@Override
	public String toString() {
		return "LiveCourse [live_id=" + live_id + ", live_status=" + live_status + ", live_name " + live_name
				+ ", live_subject_name" + live_subject_name
				+ "]"
				+ super.toString();
	}
}
