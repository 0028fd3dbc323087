/*
 * Detail record for one live session. Most fields are private and reached through getters and
 * setters. can_buy, the tag and subject lists, the download link and the share link stay public.
 * Four fields have getters but no setters, so after parsing they can only be read: total_head,
 * accept_live_ticket, live_ticket_name and live_ticket_price. The constants name price type 1 and
 * status codes 1 to 4.
 */
package com.lorrorex.courser.model.contact;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveDetailData extends ContractBase {
	
	/**
	 * Price type code for real money; compare it with getPriceType.
	 */
	public static final int PRICE_TYPE_MONEY = 1;//钱
	
	/**
	 * Status codes run from 1 to 4 in the order enroll, live, ended, replay. This is the same
	 * scale MainContentCourse documents for its live_status.
	 */
	public static final int LIVE_STATUS_ENROLL = 1;//直播报名中
	public static final int LIVE_STATUS_LIVE = 2;//直播中
	public static final int LIVE_STATUS_END = 3;//直播结束
	public static final int LIVE_STATUS_SEE_BACK = 4;//直播回看
	
	private int total_head;
	private int live_id;
	private String live_name;
	private ImageInfo live_cover;
	private int live_status;
	private boolean has_bought;
	private int orig_price;
	private int real_price;
	private int price_type;
	private String live_date;
	private String live_start;
	private String live_end;
	private int left_head;
	private String live_subject_name;
	private int product_id;
	/**
	 * Readable only through getLiveTicketName, and left out of toString.
	 */
	private String live_ticket_name;
	private String live_description;
	private List<TagData> live_tags;
	private Teacher teacher;
	private int live_chat_room;
	private long live_time_left;//直播剩余时长
	private int video_id;
	/**
	 * Public and without accessors, unlike the private fields around it.
	 */
	public int can_buy;
	private int accept_live_ticket;
	private int live_ticket_price;

	/**
	 * tagList is public and separate from the private live_tags list behind getLiveTags.
	 */
	public List<TagData> tagList;
	public List<String> subject_short_name;
	public String download_url;//课件下载链接
	/**
	 * Gson reads the JSON key share_url into this camel-case field.
	 */
	@SerializedName("share_url")
	public String shareUrl;
	
	/**
	 * Read-only: no setter exists, and toString leaves this value out.
	 */
	public int getTotalHead() {
		return total_head;
	}
	/**
	 * accept_live_ticket and live_ticket_price are read-only as well, but they do appear in
	 * toString.
	 */
	public int getAcceptLiveTicket() {
		return accept_live_ticket;
	}
	public String getLiveTicketName() {
		return live_ticket_name;
	}
	public int getLiveTicketPrice() {
		return live_ticket_price;
	}
	public int getVideoId() {
		return video_id;
	}
	/**
	 * Setters store the given value as it is, with no range or null checks.
	 */
	public void setVideoId(int videoId) {
		this.video_id = videoId;
	}
	/**
	 * Returns the stored field as parsed; nothing in this class counts it down over time.
	 */
	public long getLiveTimeLeft() {
		return live_time_left;
	}
	public void setLiveTimeLeft(long liveTimeLeft) {
		this.live_time_left = liveTimeLeft;
	}
	public int getLiveId() {
		return live_id;
	}
	public void setLiveId(int liveId) {
		this.live_id = liveId;
	}
	public String getLiveName() {
		return live_name;
	}
	public void setLiveName(String liveName) {
		this.live_name = liveName;
	}
	public ImageInfo getLiveCover() {
		return live_cover;
	}
	public void setLiveCover(ImageInfo liveCover) {
		this.live_cover = liveCover;
	}
	public int getLiveStatus() {
		return live_status;
	}
	public void setLiveStatus(int liveStatus) {
		this.live_status = liveStatus;
	}
	public boolean isHasBought() {
		return has_bought;
	}
	public void setHasBought(boolean hasBought) {
		this.has_bought = hasBought;
	}
	public int getOrigPrice() {
		return orig_price;
	}
	public void setOrigPrice(int origPrice) {
		this.orig_price = origPrice;
	}
	public int getRealPrice() {
		return real_price;
	}
	public void setRealPrice(int realPrice) {
		this.real_price = realPrice;
	}
	public int getPriceType() {
		return price_type;
	}
	public void setPriceType(int priceType) {
		this.price_type = priceType;
	}
	public String getLiveDate() {
		return live_date;
	}
	public void setLiveDate(String liveDate) {
		this.live_date = liveDate;
	}
	public String getLiveStart() {
		return live_start;
	}
	public void setLiveStart(String liveStart) {
		this.live_start = liveStart;
	}
	public String getLiveEnd() {
		return live_end;
	}
	public void setLiveEnd(String liveEnd) {
		this.live_end = liveEnd;
	}
	public int getLeftHead() {
		return left_head;
	}
	public void setLeftHead(int leftHead) {
		this.left_head = leftHead;
	}
	public String getLiveSubjectName() {
		return live_subject_name;
	}
	public void setLiveSubjectName(String liveSubjectName) {
		this.live_subject_name = liveSubjectName;
	}
	public int getProductId() {
		return product_id;
	}
	public void setProductId(int productId) {
		this.product_id = productId;
	}
	public String getLiveDescription() {
		return live_description;
	}
	public void setLiveDescription(String liveDescription) {
		this.live_description = liveDescription;
	}
	/**
	 * Returns the stored list itself, so changes made by the caller affect this object.
	 */
	public List<TagData> getLiveTags() {
		return live_tags;
	}
	public void setLiveTags(List<TagData> liveTags) {
		this.live_tags = liveTags;
	}
	public Teacher getTeacher() {
		return teacher;
	}
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
	public int getLiveChatRoom() {
		return live_chat_room;
	}
	public void setLiveChatRoom(int liveChatRoom) {
		this.live_chat_room = liveChatRoom;
	}
	/**
	 * Lists every private field except total_head and live_ticket_name, with string values in
	 * single quotes. None of the public fields, such as can_buy or shareUrl, appear.
	 */
	@Override
	public String toString() {
		return "LiveDetailData{" +
				"live_id=" + live_id +
				", live_name='" + live_name + '\'' +
				", live_cover=" + live_cover +
				", live_status=" + live_status +
				", has_bought=" + has_bought +
				", orig_price=" + orig_price +
				", real_price=" + real_price +
				", price_type=" + price_type +
				", live_date='" + live_date + '\'' +
				", live_start='" + live_start + '\'' +
				", live_end='" + live_end + '\'' +
				", left_head=" + left_head +
				", live_subject_name='" + live_subject_name + '\'' +
				", product_id=" + product_id +
				", live_description='" + live_description + '\'' +
				", live_tags=" + live_tags +
				", teacher=" + teacher +
				", live_chat_room=" + live_chat_room +
				", live_time_left=" + live_time_left +
				", video_id=" + video_id +
				", accept_live_ticket=" + accept_live_ticket +
				", live_ticket_price=" + live_ticket_price +
				'}';
	}
}
