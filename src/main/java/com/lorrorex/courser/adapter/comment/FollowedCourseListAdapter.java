/*
 * Keeps its own copy of the followed courses and lets an inner CourseListAdapter draw them. Every
 * change to the list is pushed to that adapter with setCourses before this adapter notifies its
 * view.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * Editable course list (followed courses): rows are drawn as in CourseListAdapter, and single
 * courses can be added, found by id and removed.
 */
public class FollowedCourseListAdapter extends BaseListAdapter<Course> {
    private final CourseListAdapter rows;
    private List<Course> courses;

    public FollowedCourseListAdapter(Context context) {
        super(context);
        rows = new CourseListAdapter(context);
    }

    public void setData(List<Course> data) {
        // The copy keeps later add and remove calls from changing the caller's list; null leaves
        // the list absent, so getCount reports 0.
        courses = data == null ? null : new ArrayList<Course>(data);
        rows.setCourses(courses);
        notifyDataSetChanged();
    }

    /** A new course goes to the top; one already listed is not added twice. */
    public void addItem(Course course) {
        // On the first add the list is created through setData, so the inner adapter receives it
        // too.
        if (courses == null) {
            setData(new ArrayList<Course>());
        }
        // contains relies on Course.equals to find a duplicate.
        if (!courses.contains(course)) {
            courses.add(0, course);
            rows.setCourses(courses);
            notifyDataSetChanged();
        }
    }

    public Course getItemById(int videoId) {
        if (courses != null) {
            for (Course course : courses) {
                // Both ids are turned into text, so a video_id of 42 held as a number or as the
                // text "42" matches videoId 42.
                if (course != null && String.valueOf(course.video_id).equals(String.valueOf(videoId))) {
                    return course;
                }
            }
        }
        return null;
    }

    public void removeItem(Course course) {
        if (courses != null && courses.remove(course)) {
            rows.setCourses(courses);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // This count must cover every type the inner adapter returns from getItemViewType, because
        // ListView needs each type to be below it.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }
}
