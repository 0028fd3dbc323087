/*
 * Renders one course row in a teacher's course list: title, watcher count and update date. Every
 * constructor inflates the item layout into this view, so the text views exist before setData
 * whether the view is built in code or from XML. setData fills the three fields from a Course and
 * then calls the onDataUpdated hook, which onFinishInflate also calls.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;

/**
 * 老师个人所有课程列表内部item视图
 */
public class TeacherCourseSummryView extends LinearLayout {

	private TextView titleText;
	private TextView dateText;
	private TextView learnNumberText;

	private Course course;

	public TeacherCourseSummryView(Context context) {
		super(context);
		initView();
	}

	public TeacherCourseSummryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TeacherCourseSummryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		onDataUpdated();
	}

	public void setData(Course data) {
		this.course = data;
		// The course argument is read directly, so it must not be null.
		titleText.setText(course.video_title);
		// The watcher count goes through AppUtils.getCountText and is then placed into the
		// course_card_watch_count_new_format string resource.
		learnNumberText.setText(String.format(getContext().getResources()
				.getString(R.string.course_card_watch_count_new_format),AppUtils.getCountText(course.watcher_count)));
		// 更新时间
		if (course.update_time != null && course.update_time != 0) {
			// update_time is multiplied by 1000 before formatting, so 1500 is passed on as
			// 1500000.
			dateText.setText(DateTimeUtils.getYYMMDDTimeStr(course.update_time * 1000));
		} else {
			// Null or zero means no time. The text is cleared so that a reused view does not keep an
			// earlier course's date.
			dateText.setText("");
		}
	
		onDataUpdated();
	}

	private void onDataUpdated() {
	}

	private void initView() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_all_course_summary_itemview, this);
		titleText = (TextView) view.findViewById(R.id.course_cover_item_title);
		dateText = (TextView) view.findViewById(R.id.course_cover_item_date);
		learnNumberText = (TextView) view.findViewById(R.id.course_cover_item_learn_number);

	}

}
