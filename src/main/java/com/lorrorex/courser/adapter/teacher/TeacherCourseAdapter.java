/*
 * Lists a teacher's courses with two row kinds: courses flagged is_live become
 * TeacherCourseListLiveView rows and all others become TeacherCourseListCard rows. setCourses
 * copies the given courses into the adapter's own list, getItemViewType picks the kind per
 * position, and getView makes or reuses a view of the matching class and fills it. The subject
 * name set beforehand goes to every card row on bind.
 */
package com.lorrorex.courser.adapter.teacher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.view.course.TeacherCourseListCard;
import com.lorrorex.courser.view.videolive.TeacherCourseListLiveView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师课程列表的adapter
 *
 */
public class TeacherCourseAdapter extends BaseListAdapter<Course> {

    private final static int TYPE_LIVE = 0;
    private final static int TYPE_CARD = 1;
    private String subjectName;

    /**
     * Created once and only cleared or refilled, so the adapter keeps its own copy and later
     * changes to the caller's list are not seen.
     */
    private List<Course> courses = new ArrayList<>();

    public TeacherCourseAdapter(Context ctx) {
        super(ctx);
    }

    public void setCourses(List<Course> data) {
        // Clearing first makes this a full replacement: two calls with three courses each leave
        // three, not six.
        this.courses.clear();
        this.courses.addAll(data);
        notifyDataSetChanged();
    }

    public void setSubjectName(String subject_name) {
        // No refresh follows; the name reaches card rows on their next bind.
        this.subjectName = subject_name;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    public Course getCourse(int position) {
        if (courses != null && position < courses.size()) {
            return courses.get(position);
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

        View retView = null;
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == TYPE_LIVE) {
                retView = new TeacherCourseListLiveView(context);
            } else {
                retView = View.inflate(context, R.layout.view_teacher_course_list_card,
                        null);
            }
        } else {
            // A recycled view of the other class cannot be bound here, so a live row given a card,
            // or a card row given a live view, gets a fresh view instead.
            if (type == TYPE_LIVE && convertView instanceof TeacherCourseListCard) {
                retView = new TeacherCourseListLiveView(context);
            } else if (type == TYPE_CARD && convertView instanceof TeacherCourseListLiveView) {
                retView = View.inflate(context, R.layout.view_teacher_course_list_card,
                                null);
            } else {
                retView = convertView;
            }
        }

        if (type == TYPE_LIVE) {
                Course course = getCourse(position);
            if (retView instanceof TeacherCourseListLiveView) {
                TeacherCourseListLiveView live = (TeacherCourseListLiveView) retView;
                if (course != null) {
                    // Live rows take a data object built by AppUtils.getInitLiveCourseData rather
                    // than the Course itself.
                    live.setData(AppUtils.getInitLiveCourseData(course));
                    live.setDivider(position == getCount() - 1);
                }
            }
        } else {
            Course course = getCourse(position);
            if (retView instanceof TeacherCourseListCard) {
                TeacherCourseListCard courseCard = (TeacherCourseListCard) retView;
                if (course != null) {
                    courseCard.setSubjectName(subjectName);
                    courseCard.setData(course);
                    // Only the last row gets true: with four courses, position 3.
                    courseCard.setDivider(position == getCount() - 1);
                }
            }
        }
        return retView;
    }

    public int getItemOffset(int position) {
        return context.getResources().getDimensionPixelSize(R.dimen
                .course_item_view_height) * position;
    }

    public void clearCourses() {
        courses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list yields TYPE_CARD; otherwise the course's is_live flag decides, so [live,
        // normal] gives 0 then 1.
        if (courses != null && courses.size() > 0) {
            return courses.get(position).is_live ? TYPE_LIVE : TYPE_CARD;
        } else {
            return TYPE_CARD;
        }
    }
}
