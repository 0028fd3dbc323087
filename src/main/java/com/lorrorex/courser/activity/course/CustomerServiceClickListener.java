/*
 * Dispatches clicks from four customer-service selector views, logging an analytics event for
 * each, then opening a report web page, the help feedback screen, a chat through
 * AppUtils.startSobot, or a phone call. Sign-in state decides between feedback and login for the
 * second view, and which identifier is passed to the chat for the third. Any other view id returns
 * without effect.
 */
package com.lorrorex.courser.activity.course;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.feedback.HelpFeedBackFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

/**
 * 客服按钮监听事件
 */

class CustomerServiceClickListener implements View.OnClickListener {
    final CourseMainActivity activity;

    CustomerServiceClickListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            return;
        case R.id.view_custom_selector_first:
            CourserApplication.getAnalytics().onEvent("");
            // The report URL comes from online config under the key DEV + REPORTINFOURL with an
            // empty default; an empty value shows an error toast instead of opening a page.
            String reportCourse = OnlineConfig.getInstance()
                    .getStringOnlineValue(activity, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOURL, "");
            if (!StringUtils.isEmpty(reportCourse)){
                PageNavigator.openWebPageOptions(activity, "", reportCourse, false);
            }else {
                activity.showCenterToast("连接是空的哈", ToastManager.TOAST_TYPE.ERROR);
            }

            return;
        case R.id.view_custom_selector_second:
            CourserApplication.getAnalytics().onEvent("Video");
            if (SignInUser.getInstance().isSignIn()) {
                // Title and id come from the globally selected course, which has to be set when
                // this view is clicked.
                PageNavigator.openHelpFeedback(activity, HelpFeedBackFragment.TYPE_MEDIA,
                        GlobalData.getInstance().getSelectedCourse().video_title,
                        GlobalData.getInstance().getSelectedCourse().video_id);
                return;
            } else {
                PageNavigator.openLoginFromRegister(activity);
                return;
            }
        case R.id.view_custom_selector_third:
            CourserApplication.getAnalytics().onEvent("QQService");
            if (SignInUser.getInstance().isSignIn()) {
                String str = SignInUser.getInstance().getDisplayUid();
                AppUtils.startSobot(activity, str);
                return;
            } else {
                // Without a signed-in user the Android device id is passed instead of the display
                // uid.
                AppUtils.startSobot(activity, AppUtils.getAndroidDeviceId(activity));
                return;
            }
        case R.id.view_custom_selector_fourth:
            CourserApplication.getAnalytics().onEvent("CallService");
            activity.callCustomerService();
            return;
        }
    }
}
