/*
 * Handles the four items of the consult selector on the live detail page by view id: a web page
 * whose address comes from online config, help feedback for this live, an in-app customer service
 * chat, and a phone call. Each item except the first records an analytics event before acting.
 */
package com.lorrorex.courser.activity.videolive;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.fragment.feedback.HelpFeedBackFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

/**
 * 咨询选项：常见问题、意见反馈、在线客服、客服电话
 */
class ConsultItemClickListener implements View.OnClickListener {
    final LiveDetailActivity activity;

    ConsultItemClickListener(LiveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_custom_selector_first:
                // The config key is DEV joined with REPORTINFOURL, and the default is empty, so a
                // missing value shows the error toast instead of opening a blank page.
                String reportUrl = OnlineConfig.getInstance().getStringOnlineValue(activity,
                        OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOURL, "");
                if (!StringUtils.isEmpty(reportUrl)) {
                    PageNavigator.openWebPageOptions(activity, "", reportUrl, false);
                } else {
                    activity.showToast("连接是空的哈", ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            case R.id.view_custom_selector_second:
                // The event is recorded before the sign-in check, so it also counts clicks by
                // signed-out users.
                CourserApplication.getAnalytics().onEvent("Live");
                // A signed-out user is sent to login; feedback needs the live's name and id, so it
                // opens only once liveDetail is set, and otherwise the click does nothing.
                if (!SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLoginFromRegister(activity);
                } else if (activity.liveDetail != null) {
                    PageNavigator.openHelpFeedback(activity, HelpFeedBackFragment.TYPE_LIVE,
                            activity.liveDetail.getLiveName(), activity.liveId);
                }
                break;
            case R.id.view_custom_selector_third:
                CourserApplication.getAnalytics().onEvent("QQService");
                // A signed-in user is identified to the chat by the display uid, and anyone else
                // by the device id.
                AppUtils.startSobot(activity, SignInUser.getInstance().isSignIn()
                        ? SignInUser.getInstance().getDisplayUid()
                        : AppUtils.getAndroidDeviceId(activity));
                break;
            case R.id.view_custom_selector_fourth:
                CourserApplication.getAnalytics().onEvent("CallService");
                // The dial confirmation and the number are left to callCustomerService.
                activity.callCustomerService();
                break;
            default:
                break;
        }
    }
}
