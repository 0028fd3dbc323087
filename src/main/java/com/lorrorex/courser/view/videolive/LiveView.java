/*
 * Renders one live course as a clickable card. setData stores a LiveCourse, and bindData copies
 * its title, time range, price, status text, enrollment count and teacher avatar and name into the
 * child views that initViews looked up once. Tapping the card routes by live_status: replays open
 * the course page by video_id, and any other status opens the live detail page. setData can be
 * called again on the same instance to show another course, but fields the new course lacks may
 * keep the previous course's values. setDivider toggles the three separator lines on their own.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.TagData;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.TabListView.TagItem;
import com.lorrorex.courser.view.widget.TabListView.TagListView;
import com.lorrorex.courser.view.widget.TeacherView;

import java.util.ArrayList;
import java.util.List;

public class LiveView extends LinearLayout implements View.OnClickListener {
	/**
	 * Codes compared with LiveCourse.live_status; in the active paths only STATUS_ENROLLING
	 * (enrollment label) and STATUS_REPLAY (click routing) change behavior.
	 */
	public static final int STATUS_NOT_STARTED = 0;//未开始
	public static final int STATUS_ENROLLING = 1;//报名中
	public static final int STATUS_IN_CLASS = 2;//上课中
	public static final int STATUS_ENDED = 3;//已经结束
	public static final int STATUS_REPLAY = 4;//错过直播	直播录像

	private View headerView;
	private View footerView;
	private TeacherView teacherView;
	private LorrorexTitle titleView;
	private TextView timeText;
	private ImageView costCoinIcon;
	private TextView costCoinText;
	private TextView statusText;
	private TextView applyText;
	private View topDividerLine;//中间分隔
	private View spaceDividerLine;//两条分割线中间带边距
	private View bottomDividerLine;//全行分割
	//content
	private ImageView coverImage;
	private RelativeLayout cardLayout;
	private LinearLayout infoLayout;
	private View leftView;
	private TextView subTitleText;
	private TextView extraText;
	//tag
	private View tagContainer;
	private TagListView tagListView;
	private List<TagItem> tagItems = new ArrayList<TagItem>();
	//coverlabel
	private View dividerView;
	private TextView labelText;
	private View spaceView;
	private ImageView iconImage;
	private View rightView;

	/**
	 * Course last passed to setData; it stays null until then, and bindData and onClick do nothing
	 * while it is null.
	 */
	private LiveCourse liveCourse;
	private String subjectName;
	public void setSubjectName(String subjectName){
		this.subjectName = subjectName;
	}

	public LiveView(Context context) {
		super(context);
		// Every constructor inflates the layout and looks up the views that bindData writes to, so
		// they exist before any course arrives.
		initViews();
	}

	public LiveView(Context context,AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LiveView(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// When the view is built from XML no course has been set yet, so this call does nothing
		// until setData assigns liveCourse.
		bindData();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.view_live_coursecard_ll:{
				if(liveCourse != null){
					// The two checks below exclude each other: replay courses go to
					// the course page by their video_id, and every other status opens the
					// detail page.
					if(liveCourse.live_status != STATUS_REPLAY){
						//进入课程详情
						PageNavigator.openLiveDetail(getContext(), liveCourse);
					}
					// 如果是录像
					if(liveCourse.live_status == STATUS_REPLAY){
						PageNavigator.openCourseMainById(getContext(), liveCourse.video_id);
					}
				}
			}
			break;
			// Tapping the status text reaches onStatusClick only for replay courses; for any other
			// status the tap is ignored.
			case R.id.view_live_coursecard_live_status:{
				if(liveCourse != null && liveCourse.live_status == STATUS_REPLAY){
					onStatusClick();
				}
			}
			default:break;
		}
	}

	public void setData(LiveCourse course){
		// A null course is ignored, which leaves the previous course and everything bound from it
		// on screen.
		if(course != null){
			liveCourse = course;
			if(liveCourse.live_cover != null){
				ImageRender.getInstance().setImage(coverImage, (liveCourse.live_cover.url==null)?null:liveCourse.live_cover.url, 0);
			}
			bindData();
		}

	}

	private void bindData(){
		if(liveCourse != null){
			// A null or empty live_name becomes an empty title, so the title view never shows the
			// text null.
			String title = TextUtils.isEmpty(liveCourse.live_name) ? "" : liveCourse.live_name;

			titleView.setText(title);
			titleView.setPrefixedTitles(liveCourse.subject_short_name, liveCourse.live_name);

			String time = liveCourse.live_start + "-" + liveCourse.live_end;
			timeText.setText(time);

			bindStatus();
			// Price rule: real_price if positive, else orig_price if positive, else the free
			// label. For example, real 0 and orig 30 show the coin icon and 30, while both at 0
			// hide the icon and show the free text.
			int orig_price = liveCourse.orig_price;
			int real_price = liveCourse.real_price;
			// 如果有金币
			if (orig_price > 0 || real_price > 0) {
				costCoinIcon.setImageResource(R.drawable.speciallist_price);
			}
			costCoinIcon.setVisibility(orig_price <= 0 && real_price <= 0 ? View.GONE : View.VISIBLE);
			// 上面设置为金币 ，这儿设置价格
			costCoinText.setText(real_price > 0 ? String.valueOf(real_price) : ((orig_price > 0) ? String.valueOf(orig_price) : getContext().getResources().getString(R.string.course_card_cost_free)));

			// Clears the avatar first so a course without teacher_icon does not keep the previous
			// course's picture.
			teacherView.setTeacherImage(null);
			// 显示老师头像
			if (liveCourse.teacher_icon != null) {
				if (!org.apache.http.util.TextUtils.isEmpty(liveCourse.teacher_icon.url)) {
					String imageUrl = liveCourse.teacher_icon.url;
					teacherView.setTeacherImage(imageUrl);
				} else {
					teacherView.setTeacherImage(null);
				}
			}

			// A null name leaves whatever name was bound before.
			if(liveCourse.teacherName != null){
				teacherView.setTeacherName(liveCourse.teacherName);
			}

		}
	}

	private void bindTags(List<TagData> tagDatas){
		if(tagDatas != null && tagDatas.size()>0){
			tagContainer.setVisibility(View.VISIBLE);
			buildTagItems(tagDatas);
			tagListView.setTags(tagItems);
		}else{
			tagContainer.setVisibility(View.GONE);
		}
	}

	private void buildTagItems(List<TagData> tagDatas){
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
		// Inflates straight into this LinearLayout, so the layout's views become its children and
		// findViewById on this view finds them.
		LayoutInflater.from(getContext()).inflate(R.layout.view_live_itemview, this);
		titleView = (LorrorexTitle)findViewById(R.id.view_live_coursecard_subject_name);
		timeText = (TextView) findViewById(R.id.view_live_coursecard_time);
		costCoinIcon = (ImageView) findViewById(R.id.view_live_coursecard_cost_coin_icon);
		costCoinText = (TextView) findViewById(R.id.view_live_coursecard_cost_coin);
		statusText = (TextView) findViewById(R.id.view_live_coursecard_live_status);
		applyText = (TextView) findViewById(R.id.view_live_coursecard_apply);
		topDividerLine = findViewById(R.id.view_live_coursecard_devider_line_top);
		spaceDividerLine = findViewById(R.id.view_live_coursecard_devider_space_line);
		bottomDividerLine = findViewById(R.id.view_live_coursecard_devider_line_bottom);
		teacherView = (TeacherView)findViewById(R.id.view_course_courseview_icon);
		// The card body and the status text both report to onClick, which tells them apart by id.
		findViewById(R.id.view_live_coursecard_ll).setOnClickListener(this);
		findViewById(R.id.view_live_coursecard_live_status).setOnClickListener(this);
	}

	private void bindStatus(){
		//设置直播状态 tv
		statusText.setText(((liveCourse.status_str==null)||(liveCourse.status_str.equals("")))?"":liveCourse.status_str);
		statusText.setTextColor(getStatusColor(liveCourse.live_status));

		// Hidden by default, so the label appears only in the one branch below that shows it.
		applyText.setVisibility(View.GONE);
		if (liveCourse.live_status == STATUS_ENROLLING) {
			if (liveCourse.has_bought) {
				applyText.setVisibility(View.GONE);
			} else if (liveCourse.left_head > 0) {
				// Shows total minus left, clamped to 0..total_head. For example, total_head 50 and
				// left_head 20 give 30人/50人; it is shown only when enrolling, not yet bought and
				// left_head is above zero.
				int leftApplyCount = liveCourse.total_head - liveCourse.left_head;
				if (leftApplyCount < 0) {
					leftApplyCount = 0;
				}
				if (leftApplyCount > liveCourse.total_head) {
					leftApplyCount = liveCourse.total_head;
				}
				if (leftApplyCount >= 0) {
					applyText.setText(leftApplyCount + "人/" + liveCourse.total_head + "人");
					applyText.setVisibility(View.VISIBLE);
				}else{
					applyText.setText("");
				}
			} else {
				applyText.setVisibility(View.GONE);
			}
		}

	}
	public void setDivider(boolean hide){
		// true hides all three separator lines and false shows all three.
		topDividerLine.setVisibility(hide?View.GONE:View.VISIBLE);
		spaceDividerLine.setVisibility(hide?View.GONE:View.VISIBLE);
		bottomDividerLine.setVisibility(hide?View.GONE:View.VISIBLE);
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
		// Returns the same color for every status; the argument does not change it.
		return getContext().getResources().getColor(R.color.live_course_status_enroll_text_color);
	}

	private void onStatusClick(){

	}

}
