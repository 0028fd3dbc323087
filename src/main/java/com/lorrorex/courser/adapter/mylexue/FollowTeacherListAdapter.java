/*
 * Lists followed teachers from the teachers list of the inherited TeacherData, one
 * FollowTeachersItemView per teacher. Missing data or a missing teachers list counts as no rows.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherData;
import com.lorrorex.courser.view.mylexue.FollowTeachersItemView;

/**
 * 老师列表适配器
 * 
 */
public class FollowTeacherListAdapter extends BaseListAdapter<TeacherData> {


	@Override
	public Object getItem(int arg0) {
		return getTeacher(arg0);
	}

	public FollowTeacherListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return (data != null && data.teachers != null) ? data.teachers.size() : 0;
	}

	public Teacher getTeacher(int position) {
		// Not bounds-checked, so it depends on positions staying below getCount.
		return (data != null && data.teachers != null) ? data.teachers.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowTeachersItemView rowView;
		if (convertView == null) {
			// Inflates the followed-teacher layout; GoodsTeacherListAdapter binds its rows through
			// the same view class.
			rowView = (FollowTeachersItemView) View.inflate(context, R.layout.view_course_user_followteacherlist, null);
		} else {
			rowView = (FollowTeachersItemView) convertView;
		}
		// The second argument is true only for the last row, e.g. position 4 when there are 5
		// teachers.
		rowView.bind(getTeacher(position), position == getCount() - 1 ? true : false);
		return rowView;
	}
	

}
