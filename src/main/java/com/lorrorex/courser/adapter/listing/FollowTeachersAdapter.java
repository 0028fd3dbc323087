/*
 * Lists teachers from the base class's data list, one item view per row, inflated from a layout
 * the first time and reused when recycled. getView passes each view its teacher and whether it is
 * the last row in a single bind call.
 */
package com.lorrorex.courser.adapter.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.mylexue.FollowTeachersItemView;

import java.util.List;

public class FollowTeachersAdapter extends BaseListAdapter<List<Teacher>> {

    public FollowTeachersAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Teacher getTeacher(int position) {
        // No bounds check here, so the position must be below getCount().
        return data == null ? null : data.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getTeacher(position);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        FollowTeachersItemView followTeachersItemView;
        if (view == null) {
            followTeachersItemView = (FollowTeachersItemView) View
                    .inflate(context, R.layout.view_course_user_goodsteacherlist, null);
        } else {
            followTeachersItemView = (FollowTeachersItemView) view;
        }

        // The flag is true only for the last row, e.g. index 2 when there are 3 teachers.
        followTeachersItemView.bind(getTeacher(index), index == getCount() - 1);
        return followTeachersItemView;
    }
}
