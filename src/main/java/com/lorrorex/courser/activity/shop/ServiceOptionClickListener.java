/*
 * Handles the four customer-service options on the product page and logs an analytics event for
 * each. The first opens a web page whose address comes from online config. The second opens
 * feedback, or login for guests. The third starts the support chat, and the fourth asks the
 * activity to call customer service.
 */
package com.lorrorex.courser.activity.shop;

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

class ServiceOptionClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ServiceOptionClickListener(final ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_custom_selector_first:
            CourserApplication.getAnalytics().onEvent("");
            // The config key joins the DEV and REPORTINFOURL values; a missing entry returns the
            // default passed as the last argument.
            String onlineConfigContent = OnlineConfig.getInstance()
                    .getStringOnlineValue(this.activity,
                            OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REPORTINFOURL,
                            "");
            // Without an address there is nothing to open, so an error toast is shown instead.
            if (!StringUtils.isEmpty(onlineConfigContent)) {
                PageNavigator.openWebPageOptions(this.activity, "", onlineConfigContent, false);
                return;
            } else {
                this.activity.showCenterToast("连接是空的哈", ToastManager.TOAST_TYPE.ERROR);
                return;
            }
        case R.id.view_custom_selector_second:
            CourserApplication.getAnalytics().onEvent("FeedBack");
            if (SignInUser.getInstance().isSignIn()) {
                // mallId stays -1 when the product details are not loaded yet, so feedback can
                // still open without a mall.
                int mallId = -1;
                if (this.activity.productDetailData != null && this.activity.productDetailData.product_detail != null) {
                    mallId = this.activity.productDetailData.product_detail.mall_id;
                }
                PageNavigator.openHelpFeedback(this.activity,
                        HelpFeedBackFragment.TYPE_GOODS, this.activity.productName,
                        mallId);
            } else {
                // Feedback needs a signed-in user, so a guest is sent to login instead.
                PageNavigator.openLoginFromRegister(this.activity);
            }
            return;
        case R.id.view_custom_selector_third:
            CourserApplication.getAnalytics().onEvent("QQService");
            // The chat is keyed by the signed-in user's display id, or by the Android device id
            // for guests, so both kinds of user can reach the service.
            if (SignInUser.getInstance().isSignIn()) {
               
                String displayId = SignInUser.getInstance().getDisplayUid();
                AppUtils.startSobot(this.activity, displayId);
            } else {
                String deviceId = AppUtils.getAndroidDeviceId(this.activity);
                AppUtils.startSobot(this.activity, deviceId);
            }

            return;
        case R.id.view_custom_selector_fourth:
            CourserApplication.getAnalytics().onEvent("CallService");
            this.activity.callCustomerService();
            return;
        default:
            return;
        }
    }
}
