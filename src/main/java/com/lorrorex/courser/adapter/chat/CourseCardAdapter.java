/*
 * Shows a list of Course items as CourseCard views, one card per course, with the divider flag set
 * on the last card.
 */
package com.lorrorex.courser.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.course.CourseCard;

import java.util.List;

/**
 * 
 * 课表适配器
 * 
 */
public class CourseCardAdapter extends BaseListAdapter<List<Course>> {

	public CourseCardAdapter(Context context) {
		super(context);
	}

	private int selectedIndex;

	@Override
	public Object getItem(int position) {
		return getCourseAt(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Course getCourseAt(int index) {
		return items != null && index < items.size() ? items.get(index) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseCard courseView;
		if (convertView != null) {
			// Any non-null convertView is cast to CourseCard, since this adapter has only one row
			// kind.
			courseView = (CourseCard) convertView;
		} else {
			courseView = (CourseCard) View.inflate(context,
					R.layout.view_course_coursecard, null);
		}
		// These two display flags are set on every bind, so recycled cards start from the same
		// settings.
		courseView.setNeedSpecialDislay(false);
		courseView.setDisplayBoutFlag(true);
		Course course = getCourseAt(position);
		if (course != null) {
			courseView.setData(course);
			// True only for the last card; for example, position 4 of 5 items.
			courseView.setDivider(getCount() == position + 1);
		}
		return courseView;
	}

	/**
	 * 获取item的高度
	 */
	public int getItemHeight(int visibleItemCount) {
		// Height of visibleItemCount cards: course_item_view_height in pixels times the count.
		return context.getResources().getDimensionPixelSize(
				R.dimen.course_item_view_height)
				* visibleItemCount;
	}

	public void clearItems() {
		if (this.items != null) {
			this.items.clear();
		}
		notifyDataSetInvalidated();

	}
}
