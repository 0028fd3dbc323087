package com.lorrorex.courser.model.contact;

/**
 * Sub-video record whose identity is its sub_video_id alone, so collections treat two instances
 * with that id as one entry. realVideoId is kept private behind accessors.
 */
public class CourseSubVideo extends ContractBase{

	public int sub_video_id;
	
	public String sub_video_title;
	
	public ImageInfo sub_video_cover;
	
	public int sub_video_duration;
	
	public int sub_video_plays;
	
	public int sub_video_price;
	
	public int orig_price;
	
	public int diamond_price;
	
	public boolean bought;
	
	public int product_id;
	
	public Teacher teacher;
	
	public ImageInfo teacher_icon;

    public String teacher_name;
    
    public int is_new;//大于0表示最新课程
	
	private String realVideoId;
	
    public int real_diamond_price;
	
	/**
	 * Compares only sub_video_id. hashCode returns that id directly, which keeps the two
	 * consistent.
	 */
	@Override
	public boolean equals(Object o) {
		if(this == o) return true;
		if(o != null && o instanceof CourseSubVideo) {
			CourseSubVideo video = (CourseSubVideo)o;
			return this.sub_video_id == video.sub_video_id;
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return sub_video_id;
	}

	@Override
	public String toString() {
		return "CourseSubVideo [video_id=" + sub_video_id
			 + ", sub_video_title=" + sub_video_title + "]"
			 + super.toString();
	}

	public String getRealVideoId() {
		return realVideoId;
	}

	public void setRealVideoId(String realVideoId) {
		this.realVideoId = realVideoId;
	}
	
	/**
	 * Any positive is_new counts as new; zero or a negative value does not.
	 */
	public boolean isNew() {
		return is_new > 0;
	}
	
}
