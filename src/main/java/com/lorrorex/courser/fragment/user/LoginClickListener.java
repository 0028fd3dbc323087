/*
 * Routes taps on the login screen by view id: password recovery navigation, the account login
 * button, or third-party login through WeChat, QQ or Weibo. Each login path also records an
 * analytics event. Ids not listed fall through to the default and do nothing.
 */
package com.lorrorex.courser.fragment.user;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.view.PageNavigator;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget_password_tip:
                PageNavigator.openPasswordRecovery(fragment.getHostActivity());
                break;
            case R.id.login_button:
                fragment.loginIfPending();
                // The event is logged after loginIfPending returns, whether or not a login
                // actually started.
                CourserApplication.getAnalytics().onEvent("LogIn");
                break;
            case R.id.login_type_weixin_container:
                // WeChat and QQ require the fragment's installed flags; when a flag is false the
                // tap does nothing and no event is logged. Weibo has no such check.
                if (fragment.weixinInstalled) {
                    fragment.loginByPlatform(SHARE_MEDIA.WEIXIN);
                    CourserApplication.getAnalytics().onEvent("WeixinAccount");
                }
                break;
            case R.id.login_type_qq_container:
                if (fragment.qqInstalled) {
                    fragment.loginByPlatform(SHARE_MEDIA.QQ);
                    CourserApplication.getAnalytics().onEvent("QQAcoount");
                }
                break;
            case R.id.login_type_weibo_container:
                fragment.loginByPlatform(SHARE_MEDIA.SINA);
                CourserApplication.getAnalytics().onEvent("WeiboAccount");
                break;
            default:
                break;
        }

    }
}
