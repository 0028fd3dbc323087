/*
 * Shows a live course as a simpler card with no click handling or teacher data. setData stores the
 * course, and bindData writes title, time range, status text, price and enrollment count into the
 * views that initViews found. Unlike LiveView, the enrollment label is always shown and changed
 * only through its text, and setDivider toggles one ViewStub instead of three separate lines.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.TagData;
import com.lorrorex.courser.view.widget.TabListView.TagItem;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseListLiveView extends LinearLayout {
	public static final int STATUS_NOT_STARTED = 0;//未开始
	public static final int STATUS_ENROLLING = 1;//报名中
	public static final int STATUS_IN_CLASS = 2;//上课中
	public static final int STATUS_ENDED = 3;//已经结束
	public static final int STATUS_REPLAY = 4;//错过直播	直播录像

	private TextView titleText;
	private TextView timeText;
	private ImageView costCoinIcon;
	private TextView costCoinText;
	private TextView statusText;
	private TextView applyText;

	private ViewStub dividerStub;
	private List<TagItem> tagItems = new ArrayList<TagItem>();

	private LiveCourse liveCourse;
	private String subjectName;
	public void setSubjectName(String subjectName){
		this.subjectName = subjectName;
	}

	public TeacherCourseListLiveView(Context context) {
		super(context);
		initViews();
	}

	public TeacherCourseListLiveView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public TeacherCourseListLiveView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Does nothing when the view is inflated from XML, because no course has been set yet.
		bindData();
	}

	public void setData(LiveCourse course){
		// A null course is ignored, so the previous binding stays on screen.
		if(course != null){
			liveCourse = course;
			bindData();
		}

	}

	private void bindData() {
		if (liveCourse != null) {
			// An empty live_name leaves the previous title in place rather than clearing it.
			if (!TextUtils.isEmpty(liveCourse.live_name)) {
				titleText.setText(TextUtils.isEmpty(liveCourse.live_name) ? "" : liveCourse.live_name);
			}
			String time = liveCourse.live_start + "-" + liveCourse.live_end;
			timeText.setText(time);
			// A null or empty status_str clears the status label.
			statusText.setText(((liveCourse.status_str == null) || (liveCourse.status_str.equals("")))? "" : liveCourse.status_str);

			bindApplyText();
			// Same price rule as LiveView: real_price if positive, else orig_price if positive,
			// else the free label.
			int orig_price = liveCourse.orig_price;
			int real_price = liveCourse.real_price;
			// 如果有金币
			if (orig_price > 0 || real_price > 0) {
				costCoinIcon.setImageResource(R.drawable.speciallist_price);
			}
			costCoinIcon.setVisibility(orig_price <= 0 && real_price <= 0 ? View.GONE : View.VISIBLE);
			// 上面设置为金币 ，这儿设置价格
			costCoinText.setText(real_price > 0 ? String.valueOf(real_price) : ((orig_price > 0) ? String.valueOf(orig_price) : getContext().getResources().getString(R.string.course_card_cost_free)));
		}
	}

	private void bindTags(List<TagData> tagDatas){
		if(tagItems != null && tagItems.size()>0){
			tagItems.clear();
		}
		for(int index=0;index<tagDatas.size();index++){
			TagItem item = new TagItem();
			item.setTagId(index);
			item.setSelected(true);
			if(!TextUtils.isEmpty(tagDatas.get(index).tag_name)){
				item.setName(tagDatas.get(index).tag_name);
				tagItems.add(item);
			}
		}
	}

	private void initViews(){
		LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_course_list_live_itemview, this);
		titleText = (TextView)findViewById(R.id.view_live_coursecard_subject_name);
		timeText = (TextView) findViewById(R.id.view_live_coursecard_time);
		costCoinIcon = (ImageView) findViewById(R.id.view_live_coursecard_cost_coin_icon);
		costCoinText = (TextView) findViewById(R.id.view_live_coursecard_cost_coin);
		statusText = (TextView) findViewById(R.id.view_live_coursecard_live_status);
		applyText = (TextView) findViewById(R.id.view_live_coursecard_apply);
		dividerStub = (ViewStub) findViewById(R.id.common_divider_root);

	}

	private void bindApplyText(){
		if (liveCourse.live_status == STATUS_ENROLLING) {
			// Count is total minus left, clamped to 0..total_head. For example, total 50 and left
			// 20 give 30人/50人, left 50 gives 0人/50人, and a course already bought or not enrolling
			// clears the text.
			int leftApplyCount = liveCourse.total_head - liveCourse.left_head;
			if (leftApplyCount < 0) {
				leftApplyCount = 0;
			}
			if (leftApplyCount > liveCourse.total_head) {
				leftApplyCount = liveCourse.total_head;
			}

			if (liveCourse.has_bought) {
				applyText.setText("");
			} else if (leftApplyCount > 0) {
				applyText.setText(leftApplyCount + "人/" + liveCourse.total_head + "人");
			} else {
				applyText.setText("0" + "人/" + liveCourse.total_head + "人");
			}
		} else {
			applyText.setText("");
		}
	}

	public void setDivider(boolean hide){
		// A ViewStub inflates its layout the first time it is made visible; after that this only
		// toggles the inflated view.
		dividerStub.setVisibility(hide?View.GONE:View.VISIBLE);
	}

	private String getStatusText(int status){
		switch(status){
			case STATUS_ENROLLING:
				return "报名中";
			case STATUS_IN_CLASS:
				return "上课中";
			case STATUS_ENDED:
				return "已结束";
			case STATUS_REPLAY:
				return "直播录像";
		}
		return "未知";
	}

	private int getStatusColor(int status){
		// Returns the same color whatever status is passed.
		return getContext().getResources().getColor(R.color.live_course_status_enroll_text_color);
	}

	private void onStatusClick(){

	}

}
