/*
 * Shows the anchor list of the course selected in GlobalData and keeps it current. The course is
 * read once in onCreate. When a LoadDataCompletedEvent arrives with that course's video id as its
 * key, a fresh copy is fetched from CourseDetailModel. If the copy has the same id, it replaces
 * the held course and its anchors are pushed into the adapter. Item taps go to
 * ChapterItemClickListener.
 */
package com.lorrorex.courser.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.comment.CourseChapterAdapter;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.CourseDetailModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.contact.Course;

/**
 * 课程目录
 */
public class CourseChapterFragment extends ModelBaseFragment {

    private ListView listView;

    CourseChapterAdapter adapter;

    Course course;

    public CourseChapterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = GlobalData.getInstance().getSelectedCourse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_coursechapterfragment, null);
        initView(view);
        return view;
    }

    public void onEvent(LoadDataCompletedEvent event) {
        // Events are keyed by the video id as a string, so video_id 42 matches only the key "42";
        // with a null course every event is ignored.
        if (event != null && course != null
                && String.valueOf(course.video_id).equals(event.getEventKey())) {
            // The switch has only a default branch, so every event type with this key triggers the
            // reload.
            switch (event.getType()) {
                default:
                    Course latestCourse = findCourse();
                    if (latestCourse != null && course.video_id == latestCourse.video_id) {
                        course = latestCourse;
                        refreshAnchors(course);
                    }
            }
        }
    }

    private void refreshAnchors(Course course) {
        // A course with null or empty anchors leaves the adapter's current chapters untouched.
        if (course == null || course.anchors == null || course.anchors.size() == 0) {
            return;
        }
        if (adapter != null) {
            adapter.setChapters(course.anchors, course.video_id);
        }

    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.coursechapterfragment_listview);
        listView.setOnItemClickListener(new ChapterItemClickListener(this));
        adapter = new CourseChapterAdapter(getHostActivity());
        listView.setAdapter(adapter);
    }


    /**
     * Requires course to be non-null; onEvent checks this before calling.
     */
    final Course findCourse() {
        return CourseDetailModel.getInstance().getCourse(course.video_id);
    }
}
