/*
 * Lists courses in two kinds of row: live courses shown as LiveView, and others as an inflated
 * CourseCard. getItemViewType picks the kind from each course's is_live flag. getView replaces a
 * recycled view whose kind does not match the row, then binds it. The subject name is held
 * separately and handed to each CourseCard when it is bound.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.course.CourseCard;
import com.lorrorex.courser.view.videolive.LiveView;

import java.util.List;

public class CourseListAdapter extends BaseListAdapter<Course> {


    private static final int LIVE_TYPE = 0;
    private static final int COURSE_TYPE = 1;
    private Context context;
    private List<Course> courses;
    private String subjectName;


    public CourseListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    public void setSubjectName(String subjectName) {
        // No refresh happens here; the new name appears as rows are next bound.
        this.subjectName = subjectName;
    }

    public void clear() {
        // Dropping the list makes getCount return 0, which empties the list.
        this.courses = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public Course getCourse(int position) {
        // Positions out of range, or with no list set, return null instead of throwing.
        return (courses != null && position < courses.size()) ? courses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        View curView = convertView;
        if (convertView == null) {
            if (itemType == LIVE_TYPE) {
                curView = new LiveView(context);
            } else {
                curView = View.inflate(context, R.layout.view_course_coursecard, null);
            }
        } else {
            // A recycled view of the wrong kind is thrown away and a fresh one is made, so the
            // instanceof checks below find the class the row needs.
            if (itemType == LIVE_TYPE && curView instanceof CourseCard) {
                curView = new LiveView(context);
            } else if (itemType == COURSE_TYPE && curView instanceof LiveView) {
                curView = View.inflate(context, R.layout.view_course_coursecard, null);
            }
        }
        if (itemType == LIVE_TYPE) {
            Course course = getCourse(position);
            if (curView instanceof LiveView) {
                LiveView liveView = (LiveView) curView;
                // With a null course, the LiveView keeps whatever it showed before.
                if (course != null) {
                    liveView.setData(AppUtils.getInitLiveCourseData(course));
                    liveView.setDivider(position == getCount() - 1);
                }
            }
        } else {
            Course course = getCourse(position);
            if (curView instanceof CourseCard) {
                CourseCard courseCard = (CourseCard) curView;
                courseCard.setSubjectName(this.subjectName);
                courseCard.setData(course);
                // The flag is true only for the last row.
                courseCard.setDivider(position == this.getCount() - 1);
            }
        }
        return curView;
    }

    @Override
    public int getItemViewType(int position) {
        if (courses != null && courses.size() > 0) {
            // Example: a list of [live, recorded] gives types 0 and 1.
            return courses.get(position).is_live ? LIVE_TYPE : COURSE_TYPE;

        } else {
            // With no courses, every position reports the course type.
            return COURSE_TYPE;
        }
    }

}
