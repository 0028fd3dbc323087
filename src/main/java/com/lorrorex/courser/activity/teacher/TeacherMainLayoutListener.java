/*
 * One-shot global layout callback for the teacher main page. Once views are measured, it sets the
 * video area's minimum heights and measures the content height between the tab bar and the foot
 * bar. It passes that height to the activity and posts it on EventBus. It then resets scroll state
 * and unregisters itself.
 */
package com.lorrorex.courser.activity.teacher;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.TeacherDetailViewMeasureCompletedEvent;

import de.greenrobot.event.EventBus;

class TeacherMainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TeacherMainActivity activity;

    TeacherMainLayoutListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        {
            // 获取显示区域高度
            int headerBarHeight = activity.getResources().getDimensionPixelSize(R.dimen.view_shared_headbar_height);
            // Main content height minus tab bar height minus header bar height. For example, 1800
            // - 120 - 150 = 1530 px.
            int videoLayoutHeight = activity.mainContent.getMeasuredHeight() - activity.pageTitleBar.getMeasuredHeight() - headerBarHeight;
            activity.setMinimumHeights(videoLayoutHeight);
        }
        int stickyHeight = activity.stickyHeaderContainer.getMeasuredHeight();
        int tabbarHeight = activity.pageTitleBar.getMeasuredHeight();
        int footBarHeight = activity.footContainer.getMeasuredHeight();
        int[] tabbarLocation = new int[2];
        activity.pageTitleBar.getLocationOnScreen(tabbarLocation);
        int[] footBarLocation = new int[2];
        activity.footContainer.getLocationOnScreen(footBarLocation);

        // The gap from the tab bar's bottom edge to the foot bar's top, in screen coordinates. For
        // example, a tab bar at y=400 with height 120 ends at 520, and a foot bar at y=1700 gives
        // 1180.
        int contentHeight = footBarLocation[1] - (tabbarHeight + tabbarLocation[1]);

        activity.setDetailContentHeight(contentHeight);
        EventBus.getDefault().post(TeacherDetailViewMeasureCompletedEvent.build(contentHeight));

        // TeacherMainScrollListener adds this offset to the scroll range when it detects the
        // bottom.
        activity.scrollOffset = activity.stickyHeaderContainer.getMeasuredHeight();
        activity.resetScrollPositions();


        ViewTreeObserver obs = activity.mainContent.getViewTreeObserver();
        if (obs != null) {
            // removeGlobalOnLayoutListener is the pre-API-16 name. Removing the listener keeps
            // this from running on every later layout pass.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                obs.removeGlobalOnLayoutListener(this);
            } else {
                obs.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
