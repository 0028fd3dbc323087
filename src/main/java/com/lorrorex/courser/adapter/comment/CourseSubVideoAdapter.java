/*
 * Lists a course's sub-videos as CourseCard rows, using the data list and context inherited from
 * BaseListAdapter. It records a selected position. It can also turn a position into a pixel offset
 * based on a fixed row height.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.CourseSubVideo;
import com.lorrorex.courser.view.course.CourseCard;

import java.util.List;

public class CourseSubVideoAdapter extends BaseListAdapter<List<CourseSubVideo> > {

    private int selectedPosition;

    public CourseSubVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return getSubVideo(position);
    }

    public CourseSubVideo getSubVideo(int position) {
        // Positions past the end give null, and getView then skips binding that row.
        return (data != null && position < data.size()) ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseCard curView = null;
        if (convertView != null) {
            curView = (CourseCard) convertView;
        } else {
            curView = (CourseCard) View.inflate(context, R.layout.view_course_coursecard, null);
        }
        // Both display flags are set on every bind, before setData runs.
        curView.setNeedSpecialDislay(false);
        curView.setDisplayBoutFlag(true);
        CourseSubVideo subCourse = getSubVideo(position);
        if (subCourse != null) {
            curView.setData(subCourse);
            // Only the last row gets a true divider flag.
            curView.setDivider(getCount() == position + 1);
        }
        return curView;
    }

    public int getItemOffset(int position) {
        // Example: with a row height of 200 px, position 3 gives 600 px; the result treats every
        // row above as exactly that height.
        return position * context.getResources().getDimensionPixelSize(R.dimen.course_item_view_height);
    }
}
