/*
 * Fills the live-course list with four hard-coded courses, as a Runnable meant to run on the main
 * thread. It writes straight into the fragment's package-private listView and courseAdapter. It
 * ends the refresh, hides the error view and then hands the list to the adapter.
 */
package com.lorrorex.courser.fragment.videolive;

import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.LiveCourse;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheduled by LiveCourseListFragment.loadDemoData through the application's main handler, so the
 * view updates below run on the UI thread.
 */
class LiveCourseDemoLoader implements Runnable {
    final LiveCourseListFragment fragment;

    LiveCourseDemoLoader(LiveCourseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<LiveCourse> demoData = new ArrayList<LiveCourse>();
        LiveCourse course = new LiveCourse();
        // The four entries carry live_status 1 through 4; in LiveCourseListFragment.onItemClick,
        // status 4 opens the course page by video_id and the other values open the live detail
        // page.
        course.live_id = 10001;
        course.live_name = "liveA";
        course.live_cover = new ImageInfo();
        course.live_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        course.live_status = 1;
        course.live_date = "11.30";
        course.live_start = "10:00";
        course.live_end = "11:30";
        course.left_head = 99;
        demoData.add(course);
        LiveCourse course2 = new LiveCourse();
        course2.live_id = 10002;
        course2.live_name = "liveB";
        course2.live_cover = new ImageInfo();
        course2.live_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        course2.live_status = 2;
        course2.live_date = "11.30";
        course2.live_start = "10:00";
        course2.live_end = "11:30";
        course2.left_head = 90;
        demoData.add(course2);
        LiveCourse course3 = new LiveCourse();
        course3.live_id = 10003;
        course3.live_name = "liveC";
        course3.live_cover = new ImageInfo();
        course3.live_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        course3.live_status = 3;
        course3.live_date = "11.30";
        course3.live_start = "10:00";
        course3.live_end = "11:30";
        course3.left_head = 91;
        demoData.add(course3);
        LiveCourse course4 = new LiveCourse();
        course4.live_id = 10004;
        course4.live_name = "liveC";
        course4.live_cover = new ImageInfo();
        course4.live_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        course4.live_status = 4;
        course4.live_date = "11.30";
        course4.live_start = "10:00";
        course4.live_end = "11:30";
        course4.left_head = 92;
        demoData.add(course4);
        // Ends the pull-to-refresh state and hides the loading view shown by loadDemoData before
        // the adapter gets the new data.
        fragment.listView.onRefreshComplete();
        fragment.hideErrorView();
        fragment.courseAdapter.setCourses(demoData);
    }
}
