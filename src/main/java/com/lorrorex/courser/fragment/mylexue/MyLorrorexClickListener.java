/*
 * Dispatches taps on the four selector rows of MyLorrorexFragment by view id. Each tap first
 * records an analytics event. The first row then opens a web page whose URL comes from online
 * config, the second opens the help and feedback menu, the third calls AppUtils.startSobot with a
 * user or device identifier, and the fourth calls fragment.callCustomerService. Any other id does
 * nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;

class MyLorrorexClickListener implements View.OnClickListener {
    final MyLorrorexFragment fragment;

    MyLorrorexClickListener(MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both locals start empty and are assigned only in the branch that uses them.
        String reportUrl = "";
        String mServiceNumber = "";
        switch (v.getId()) {
        // 我要报障
            case R.id.view_custom_selector_first:
                // 自定义事件，统计使用
                CourserApplication.getAnalytics().onEvent("");
                // The config key is the DEV prefix joined with REPORTINFOURL. The default is
                // empty, so a missing key reaches the error toast branch below.
                reportUrl = OnlineConfig.getInstance().getStringOnlineValue(
                        fragment.getHostActivity(),
                        OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOURL,
                        "");
                if (!StringUtils.isEmpty(reportUrl)) {
                    PageNavigator.openWebPageOptions(fragment.getHostActivity(), "", reportUrl,
                            false);
                } else {
                    fragment.showToast("连接是空的哈", ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            case R.id.view_custom_selector_second:
                // 自定义事件，统计使用
                CourserApplication.getAnalytics().onEvent("FeedBack");
                PageNavigator.openHelpFeedbackMenu(fragment.getHostActivity());
                break;
            case R.id.view_custom_selector_third:
                // 自定义事件，统计使用
                CourserApplication.getAnalytics().onEvent("QQService");
                // Signed-in users are identified by their display uid; guests fall back to the
                // Android device id.
                if (SignInUser.getInstance().isSignIn()) {
                    mServiceNumber = SignInUser.getInstance().getDisplayUid();
                    AppUtils.startSobot(fragment.getHostActivity(), mServiceNumber);
                } else {
                    AppUtils.startSobot(fragment.getHostActivity(),
                            AppUtils.getAndroidDeviceId(fragment.getHostActivity()));
                }

                break;

            case R.id.view_custom_selector_fourth:
                // 自定义事件，统计使用
                CourserApplication.getAnalytics().onEvent("CallService");
                fragment.callCustomerService();
                break;
            default:
                break;
        }
    }
}
