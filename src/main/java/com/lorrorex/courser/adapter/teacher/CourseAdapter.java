/*
 * Shows the Course objects held in the inherited data field as CourseCard rows, reusing recycled
 * cards. getView sets the card's display flags, fills it from getCourse and marks the last row,
 * and getItemOffset turns a position into a pixel offset for rows of one fixed height.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.view.course.CourseCard;

import java.util.List;

/**
 * 课程列表的adapter
 */
public class CourseAdapter extends BaseListAdapter<List<Course>> {

    public CourseAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Course getCourse(int position) {
        if (data != null && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseCard courseCard;
        if (convertView != null) {
            courseCard = (CourseCard) convertView;
        } else {
            courseCard = (CourseCard) View.inflate(context, R.layout.view_course_coursecard,
                    null);
        }
        // Both flags are set on every bind before the course check, so they apply even when
        // getCourse returns null for this position.
        courseCard.setNeedSpecialDislay(false);
        courseCard.setDisplayBoutFlag(true);
        Course course = getCourse(position);
        if (course != null) {
            courseCard.setData(course);
            //是否显示分割线
            courseCard.setDivider(getCount() == position + 1);
        }
        return courseCard;
    }

    public int getItemOffset(int position) {
        // Every row is taken as course_item_view_height tall: position 3 gives three row heights,
        // position 0 gives 0.
        return context.getResources().getDimensionPixelSize(R.dimen
                .course_item_view_height) * position;
    }
}
