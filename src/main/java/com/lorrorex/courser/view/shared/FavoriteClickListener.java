/*
 * Reacts to the favorite item's toggle by flipping the bar's course between collected and not
 * collected. It then logs an analytics event, posts an add or remove event keyed by
 * MyFocusCourserFragment's simple name, and shows a matching toast. The request-started and loaded
 * callbacks do nothing.
 */
package com.lorrorex.courser.view.shared;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.AddDataEvent;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.fragment.mylexue.MyFocusCourserFragment;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

/**
 * 点击收藏或取消收藏按钮事件
 */
class FavoriteClickListener implements ActionBarItem.ActionItemListener {

    final ActionBar actionBar;

    FavoriteClickListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onToggled() {
        // 收藏/取消收藏数据
        if (actionBar.course != null) {
            // The flip happens first so that the branch and the toast below both reflect the new
            // state. The add event carries the whole course, while the remove event carries only
            // its video_id. With no course, nothing changes.
            actionBar.course.collect = !actionBar.course.collect;
            if (actionBar.course.collect) {
                CourserApplication.getAnalytics().onEvent("VideoCollect");
                EventBus.getDefault().post(AddDataEvent.build(MyFocusCourserFragment.class.getSimpleName(), actionBar.course));
            } else {
                CourserApplication.getAnalytics().onEvent("AbandonVideoCollect");
                EventBus.getDefault().post(RemoveDataEvent.build(MyFocusCourserFragment.class.getSimpleName(), actionBar.course.video_id));
            }
            int msgStringId = actionBar.course.collect ? R.string.course_main_dialog_favor_success : R.string.course_main_dialog_unfavor_success;
            ToastManager.getInstance().showToastCenter(actionBar.getContext(), msgStringId, ToastManager.TOAST_TYPE.DONE);
        }
    }

    @Override
    public void onLoaded() {

    }

}
