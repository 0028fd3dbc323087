/*
 * List card for a course. Child views are looked up in onFinishInflate, and setData fills them
 * from a Course or from one of its sub-videos. A tap on the inner container opens the course page
 * for the stored course. Price display prefers the diamond price, then the coin price, then a free
 * label. Teacher details come from the nested teacher object when present, and otherwise from the
 * flat name and icon fields.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.CourseSubVideo;
import com.lorrorex.courser.model.contact.TagData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.TabListView.TagItem;
import com.lorrorex.courser.view.widget.TabListView.TagListView;
import com.lorrorex.courser.view.widget.TeacherView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class CourseCard extends RelativeLayout implements View.OnClickListener {

	private LorrorexTitle title;
	private LinearLayout unusedContainer;
	private RelativeLayout unusedLayout;
	private TextView durationText;
	private TextView unusedTextOne;
	private ImageView priceIcon;
	private TextView priceText;
	private TextView unusedTextTwo;
	private TextView watchCountText;
	private TextView unusedTextThree;
	private View bottomLine;
	private View bottomSpaceLine;
	private View topLine;
	private TeacherView teacherView;
	private TagListView tagListView;
	/**
	 * Set only by setData(Course), but read by setData(CourseSubVideo) and the click handler, so a
	 * course must be bound first.
	 */
	Course course;
	private List<TagItem> tagItems = new ArrayList<TagItem>();
	private boolean displayBoutFlag = false;
	private String subjectName;
	private boolean needSpecialDisplay = true;

	public CourseCard(Context context) {
		super(context);
	}

	public CourseCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Views are found only here, so the card must come from an inflated layout before any
		// setData call.
		initViews();

	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setData(Course data) {
		// A null course is ignored, and the card keeps its previous content.
		if (data != null) {
			course = data;
			updateCourseInfo();
		}
	}

	public void setData(CourseSubVideo sub) {
		if (sub == null) {
			clearInfo();
		} else {
			// The title comes from the parent course, while duration, plays, price and teacher
			// come from the sub-video.
			title.setPrefixedTitles(course.subject_short_name, course.video_title);
			durationText.setText(sub.sub_video_duration + "");
			watchCountText.setText(String.format(
					getContext().getResources().getString(R.string.course_card_watch_count_new_format),
					AppUtils.getCountText(sub.sub_video_plays)));

			priceIcon.setImageResource(sub.real_diamond_price > 0 ? R.drawable.speciallist_price
					: sub.sub_video_price > 0 ? R.drawable.home_gold_yellow : R.drawable.home_gold_yellow);
			// For example, diamond price 0 and coin price 30 show "30", while both at 0 show the
			// free string.
			priceText
					.setText(sub.real_diamond_price > 0 ? sub.real_diamond_price + ""
							: sub.sub_video_price > 0 ? sub.sub_video_price + "" : getContext().getResources()
									.getString(R.string.course_card_cost_free));
			// The icon is hidden when both prices are 0 or less, leaving only the free text.
			boolean isPriceVisible = sub.real_diamond_price > 0 || sub.sub_video_price > 0;
			priceIcon.setVisibility(isPriceVisible ? View.VISIBLE : View.GONE);

			if (sub.teacher != null) {
				if (sub.teacher.teacher_icon != null && !TextUtils.isEmpty(sub.teacher.teacher_icon.url)) {
					String url = sub.teacher.teacher_icon.url;
					teacherView.setTeacherImage(url);
				}
				if (sub.teacher.teacher_name != null) {
					teacherView.setTeacherName(sub.teacher.teacher_name);
				}
			}
			else {
				if (sub.teacher_name != null) {
					teacherView.setTeacherName(sub.teacher_name);
				}
				if (sub.teacher_icon != null && sub.teacher_icon.url != null) {
					String url = sub.teacher_icon.url;
					teacherView.setTeacherImage(url);
				}
			}
		}
	}

	public void setDivider(boolean enable) {
		// Passing true hides all three lines; false shows them.
		bottomLine.setVisibility(enable ? View.GONE : View.VISIBLE);
		bottomSpaceLine.setVisibility(enable ? View.GONE : View.VISIBLE);
		topLine.setVisibility(enable ? View.GONE : View.VISIBLE);
	}

	private void updateCourseInfo() {
		if (course == null) {
			clearInfo();
		} else {
			title.setPrefixedTitles(course.subject_short_name, course.video_title);

			if (course.live_start != null) {
				// Shows the part of live_start before the first space, then three spaces and the
				// duration formatted by secToTime. With no live_start, the previous text stays.
				String[] arr = course.live_start.split(" ");
				if (arr.length >= 1) {
					durationText.setText(arr[0] + "   " + DateTimeUtils.secToTime(course.video_duration));
				}
			}
			// A bought course that costs nothing still shows the watch count, while a bought paid
			// course shows the purchased label instead.
			if (course.bought) {
				if ((course.real_diamond_price <= 0 && course.video_price <= 0)) {
					watchCountText.setText(String.format(
							getContext().getResources().getString(R.string.course_card_watch_count_new_format),
							AppUtils.getCountText(course.watcher_count)));
				} else {
					watchCountText.setText("已购买");
				}
			} else {
				watchCountText.setText(String.format(
						getContext().getResources().getString(R.string.course_card_watch_count_new_format),
						AppUtils.getCountText(course.watcher_count)));
			}
			priceIcon.setImageResource(course.real_diamond_price > 0 ? R.drawable.speciallist_price
					: course.video_price > 0 ? R.drawable.list_gold_icon : R.drawable.list_free_icon);
			priceText
					.setText(course.real_diamond_price > 0 ? course.real_diamond_price + ""
							: course.video_price > 0 ? course.video_price + "" : getContext().getResources()
									.getString(R.string.course_card_cost_free));
			boolean isPriceVisible = course.real_diamond_price > 0 || course.video_price > 0;
			priceIcon.setVisibility(isPriceVisible ? View.VISIBLE : View.GONE);

			// Cleared first so that a reused card does not keep the previous teacher's picture
			// when this course has none.
			teacherView.setTeacherImage(null);
			// Falls back to the flat teacher fields when either the teacher or its icon is null,
			// even if the teacher object has a name.
			if (course.teacher != null && course.teacher.teacher_icon != null) {
				if (!TextUtils.isEmpty(course.teacher.teacher_icon.url)) {
					String url = course.teacher.teacher_icon.url;
					teacherView.setTeacherImage(url);
				}
				if (course.teacher.teacher_name != null) {
					teacherView.setTeacherName(course.teacher.teacher_name);
				}
			} else {
				if (course.teacher_name != null) {
					teacherView.setTeacherName(course.teacher_name);
				}
				if (course.teacher_icon != null && course.teacher_icon.url != null) {
					String url = course.teacher_icon.url;
					teacherView.setTeacherImage(url);
				}
			}
		}
	}

	/**
	 * 绑定tags
	 */
	private void bindTags(List<TagData> tags) {
		// Rebuilds tagItems from scratch. Each item's id is its index in tags and empty names are
		// skipped, so ["math", "", "exam"] gives ids 0 and 2.
		if (tagItems != null) {
			if (tagItems.size() > 0) {
				tagItems.clear();
			}
		}
		for (int i = 0; i < tags.size(); i++) {
			TagItem tagItem = new TagItem();
			tagItem.setTagId(i);
			tagItem.setSelected(true);
			if (!android.text.TextUtils.isEmpty(tags.get(i).tag_name)) {
				tagItem.setName(tags.get(i).tag_name);
				tagItems.add(tagItem);
			}
		}
	}

	public void setDisplayBoutFlag(boolean displayBoutFlag) {
		this.displayBoutFlag = displayBoutFlag;
	}

	public void setNeedSpecialDislay(boolean needSpecialDisplay) {
		this.needSpecialDisplay = needSpecialDisplay;
	}

	private void clearInfo() {
	}

	private void clearExtras() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_course_card_ll:
			PageNavigator.openCourseMainPlain(getContext(), this.course, 1);
			break;

		default:
			break;
		}

	}

	/**
	 * 初始化
	 */
	private void initViews() {
		title = (LorrorexTitle) findViewById(R.id.view_course_coursecard_title);
		durationText = (TextView) findViewById(R.id.view_course_coursecard_time);
		priceIcon = (ImageView) findViewById(R.id.view_course_coursecard_cost_coin_icon);
		priceText = (TextView) findViewById(R.id.view_course_coursecard_cost_coin);
		watchCountText = (TextView) findViewById(R.id.view_course_coursecard_already_study);
		bottomLine = findViewById(R.id.view_course_coursecard_bottom_line_bottom);
		bottomSpaceLine = findViewById(R.id.view_course_coursecard_bottom_space_line);
		topLine = findViewById(R.id.view_course_coursecard_bottom_line_top);
		teacherView = (TeacherView) findViewById(R.id.view_course_courseview_icon);
		// Only the inner container listens, so taps elsewhere on the card do nothing.
		findViewById(R.id.view_course_card_ll).setOnClickListener(this);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

}
