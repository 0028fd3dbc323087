/*
 * Handles taps on a course chapter list row by jumping video playback to that chapter's anchor
 * point. A tap first records a click log and, for chapter cards tapped by a signed-in user, an
 * analytics event. It then posts a progress-change event on the default EventBus. If the course is
 * bought, it also posts a playback-progress event with the anchor time scaled by 1000. All chapter
 * data is read from the owning fragment's adapter at the tapped position.
 */
package com.lorrorex.courser.fragment.course;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ClickLogger;
import com.lorrorex.courser.bean.VideoPlayChangeProgressEvent;
import com.lorrorex.courser.bean.VideoPlayProgressEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.CourseChapter;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.course.CourseChapterCard;

import de.greenrobot.event.EventBus;

/**
 * Holds the owning fragment so each tap can read its adapter, course and host activity.
 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final CourseChapterFragment fragment;

    ChapterItemClickListener(CourseChapterFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows whose adapter item is null are ignored, so the casts to CourseChapter further down
        // only run on real items.
        if (fragment.adapter.getItem(position) == null) {
            return;
        }

        // The click log carries the fragment's course video id, not the chapter's, and is skipped
        // when that course is null.
        if (fragment.course != null) {
            ClickLogger.log(fragment.getHostActivity(), "anchor", "vid:" + fragment.course.video_id);
        }

        if (view instanceof CourseChapterCard) {
            SignInUser user = SignInUser.getInstance();
            if (user.isSignIn()) {
                CourserApplication.getAnalytics().onEvent("Anchor");
            }
        }

        if (MyLogger.isDebug) {
            MyLogger.d("Progress", String.format("id = %d progress = %d", ((CourseChapter) fragment.adapter.getItem(position)).video_id, ((CourseChapter) fragment.adapter.getItem(position)).anchor_time));
        }


        // Every non-null tap posts the chapter's video id and raw anchor_time, whether or not the
        // course is bought.
        EventBus.getDefault().post(VideoPlayChangeProgressEvent.build(((CourseChapter) fragment.adapter.getItem(position)).video_id, ((CourseChapter) fragment.adapter.getItem(position)).anchor_time));

        // findCourse() is called twice here; both calls must return a course whose bought flag is
        // set. The second event multiplies anchor_time by 1000, so an anchor of 90 is posted as
        // 90000.
        if (fragment.findCourse() != null && fragment.findCourse().bought) {
            EventBus.getDefault().post(VideoPlayProgressEvent.build(((CourseChapter) fragment.adapter.getItem(position)).video_id,
                    ((CourseChapter) fragment.adapter.getItem(position)).anchor_time * 1000));
        }

    }
}
