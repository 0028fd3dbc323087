/*
 * Keeps CourseMainActivity's title bar in step with ViewPager swipes and adds side effects for
 * some pages. Selecting page 3 hides that tab's indicator icon and, when the device is online,
 * uploads a report to a URL built from the selected course's video id. Landing on a
 * CourseTestFragment logs a Test event.
 */
package com.lorrorex.courser.activity.course;

import android.support.v4.view.ViewPager;

import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.fragment.course.CourseTestFragment;
import com.lorrorex.courser.util.NetworkUtils;

class CoursePageChangeListener implements ViewPager.OnPageChangeListener {
    final CourseMainActivity activity;

    CoursePageChangeListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.titleBar.selectTitle(position);
        if (position == 3) {

            activity.titleBar.hideIndicatorIcon(3);

            /*
             * 上报已经查看最新评论
             */

            if (NetworkUtils.isConnected(activity)) {

                // subVideoPullUrl is a format string filled with video_id, so selectedCourse has
                // to be non-null when page 3 is selected.
                String postUrl = String.format(ApiUrls.subVideoPullUrl, activity.selectedCourse.video_id);

                PostReplyUploader.uploadPostReply(postUrl, activity);
            }

        }

        // The test page is found by fragment type, not by index, so the event fires wherever the
        // test page sits.
        if (activity.pagerAdapter.getFragment(position) instanceof CourseTestFragment) {

            activity.activityTracker.onEvent("Test");

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
