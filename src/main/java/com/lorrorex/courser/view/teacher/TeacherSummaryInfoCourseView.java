/*
 * Shows the course section of a teacher's page: a title, the teacher's video_count and a short
 * list of at most maxCourseCount courses. initView, run by every constructor, inflates the layout,
 * wires the adapter and reads a default teacher from GlobalData. setData copies the first courses
 * of a teacher into the list handed to the adapter. updateView then resizes the list view and
 * writes the count. Tapping the root container or any course row can lead to the teacher video
 * list.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.comment.CourseListAdapter;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师个人主页课程部分内容
 */
public class TeacherSummaryInfoCourseView extends LinearLayout implements AdapterView.OnItemClickListener {

	private Teacher teacher;
	/**
	 * Upper bound on the number of courses setData copies.
	 */
	private int maxCourseCount = 2;

	private CourseListAdapter courseAdapter;
	private List<Course> courses;

	private TextView titleText;
	private TextView courseNumText;

	private View contentContainer;

	private NoScrollListView courseListView;

	public TeacherSummaryInfoCourseView(Context context) {
		super(context);
		initView();
	}

	public TeacherSummaryInfoCourseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TeacherSummaryInfoCourseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateView();
	}

	public void setData(Teacher teacher) {
		this.teacher = teacher;
		// The list is cleared first, so a null teacher or a null course list leaves the section
		// empty.
		courses.clear();
		// 最多装入maxCourseCount个课程
		if (teacher != null) {
			List<Course> teacherCourses = teacher.getTeacherCourse();
			if (teacherCourses != null) {
				// max is the smaller of the list size and maxCourseCount. Five courses copy 2, and
				// one course copies 1.
				int max = teacherCourses.size() > maxCourseCount ? maxCourseCount : teacherCourses.size();
				for (int i = 0; i < max; i++) {
					Course gift = teacherCourses.get(i);
					courses.add(gift);
				}
			}
		}
		// 刷新课程列表
		courseAdapter.setCourses(courses);
		updateView();
	}

	/**
	 * 更新界面显示内容
	 */
	private void updateView() {
		setGridViewHeightBasedOnChildren(courseListView);
		// The number comes from teacher.video_count, not from how many rows were copied.
		if (courseNumText != null && teacher != null) {
			courseNumText.setText("" + teacher.video_count);
		}
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		courses = new ArrayList<Course>();
		courseAdapter = new CourseListAdapter(getContext());
		courseAdapter.setCourses(courses);

		// Gives the view a teacher before setData runs, so the updateView call from
		// onFinishInflate can already write a count.
		teacher = GlobalData.getInstance().getSelectedTeacher();

		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_teacher_summaryinfo_course_view, this);
		contentContainer = view.findViewById(R.id.teacher_all_course_content_container);
		courseNumText = (TextView) view.findViewById(R.id.teacher_all_course_num);
		titleText = (TextView) view.findViewById(R.id.teacher_page_info_title);
		courseListView = (NoScrollListView) view.findViewById(R.id.all_course_listview);
		courseListView.setFocusable(false);
		courseListView.setFocusableInTouchMode(false);
		courseListView.setAdapter(courseAdapter);
		// The whole section is clickable as well as each row. onItemClick sends row taps to
		// openAllCourses.
		view.findViewById(R.id.teacher_all_course_root_container).setOnClickListener(new CourseListClickListener(this));
		courseListView.setOnItemClickListener(this);
	}
 

	/** 动态刷新listview(适用于GridView网格) */
	public void setGridViewHeightBasedOnChildren(NoScrollListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		// 固定列宽，有多少列
		int totalHeight = 0;
		// The height is summed from positions 0, 3, 6 and so on, one measured item per group of
		// three. With two adapter items, only position 0 is measured. Each item view is created
		// fresh, with no recycled view, and measured with measure(0, 0), an unspecified spec with
		// no size limit.
		for (int i = 0; i < listAdapter.getCount(); i += 3) {
			// 获取listview的每一个item
			View listItem = listAdapter.getView(i, null, listView);
			// 获取item的高度和
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		// 获取listview的布局参数
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// 设置高度
		params.height = totalHeight;

		// 设置参数
		listView.setLayoutParams(params);
	}

	/**
	 * Does nothing if the title view was not found in the inflated layout.
	 */
	public void setPageInfoTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openAllCourses();
	}

	/**
	 * Does nothing when no teacher is set. Otherwise it opens the teacher video list through
	 * PageNavigator, passing only the context.
	 */
	final void openAllCourses() {
		if (teacher != null) {
			PageNavigator.openTeacherVideoList(getContext());
		}
	}
}
