/*
 * Feeds a list view with live-course rows. setCourses replaces the backing list and asks for a
 * redraw, and getCount and getCourse read that list, treating a null list as empty. getView reuses
 * a passed-in LiveView or creates one, then binds the course at that position.
 */
package com.lorrorex.courser.adapter.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.view.videolive.LiveView;

import java.util.List;

public class LiveCourseAdapter extends BaseListAdapter<LiveCourse> {

	private Context context;
	private List<LiveCourse> courses;

	public LiveCourseAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setCourses(List<LiveCourse> mCourses) {
		this.courses = mCourses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int i) {
		return getCourse(i);
	}

	public LiveCourse getCourse(int position) {
		// Returns null when no list is set or the index is at or past the end, e.g. position 3 on
		// a 3-item list.
		return (courses != null && courses.size() > position) ? courses.get(position) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LiveView liveView;
		if (view != null) {
			liveView = (LiveView) view;
		} else {
			liveView = new LiveView(context);
		}
		LiveCourse course = getCourse(i);
		// Copies the weekly start value into live_start before binding, so setData receives
		// live_start equal to live_start_week. The course object inside the list is changed in
		// place.
		course.live_start = course.live_start_week;
		liveView.setData(course);
		// The divider flag is true only for the last row, where i == getCount() - 1.
		liveView.setDivider(i == getCount() - 1);
		return liveView;
	}

}
