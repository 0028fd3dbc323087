/*
 * Toggles whether the fragment's selected course is collected when the action-bar item fires. It
 * then records an analytics event, posts an EventBus add or remove event keyed by the focus-course
 * fragment's simple name so that list can follow, and shows a centered toast. With no selected
 * course nothing happens.
 */
package com.lorrorex.courser.fragment.course;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.AddDataEvent;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.fragment.mylexue.MyFocusCourserFragment;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.ActionBarItem;

import de.greenrobot.event.EventBus;

class CollectActionListener implements ActionBarItem.ActionItemListener {
    final CourseInfoFragment fragment;

    CollectActionListener(CourseInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggled() {
        if (fragment.selectedCourse != null) {
            // The flag is flipped first so the branch below reads the new state: a course that was
            // not collected becomes collected and takes the add path.
            fragment.selectedCourse.collect = !fragment.selectedCourse.collect;
            if (fragment.selectedCourse.collect) {
                CourserApplication.getAnalytics().onEvent("VideoCollect");
                EventBus.getDefault().post(AddDataEvent.build(MyFocusCourserFragment.class.getSimpleName(), fragment.selectedCourse));
            } else {
                CourserApplication.getAnalytics().onEvent("AbandonVideoCollect");
                // The remove event carries only the video id, while the add event above carries
                // the whole course object.
                EventBus.getDefault().post(RemoveDataEvent.build(MyFocusCourserFragment.class.getSimpleName(), fragment
                        .selectedCourse.video_id));
            }
            // The toast text is chosen from the flag after the flip, so it always matches the new
            // state.
            ToastManager.getInstance().showToastCenter(fragment.getHostActivity(), fragment.selectedCourse.collect ? R.string
                    .course_main_dialog_favor_success : R.string.course_main_dialog_unfavor_success, ToastManager
                    .TOAST_TYPE.DONE);
        }
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onLoaded() {

    }


}
