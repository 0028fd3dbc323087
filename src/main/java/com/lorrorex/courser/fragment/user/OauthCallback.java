/*
 * Receives the result of a third-party authorization. On success it stores the returned openid or
 * uid as the fragment's pendingToken and calls loginByPlatform again for that platform. WeChat
 * authorization schedules the fragment's delayedTask on start and shows a loading dialog on
 * completion. A missing token, an error or a cancel dismisses that dialog, and the first two also
 * show an authorization-failed toast.
 */
package com.lorrorex.courser.fragment.user;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class OauthCallback implements UMAuthListener {
    final LoginFragment fragment;

    OauthCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            // Removing before posting keeps at most one pending copy of delayedTask, so repeated
            // starts restart the 1500 ms delay instead of queueing more runs.
            CourserApplication.getMainHandler().removeCallbacks(fragment.delayedTask);
            CourserApplication.getMainHandler().postDelayed(fragment.delayedTask, 1500);
        }
    }

    @Override
    public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> value) {
        if (platform.equals(SHARE_MEDIA.WEIXIN)) {
            LoadingDialogManager.getInstance(fragment.getHostActivity()).showLoading(true, "处理中...");
        }
        // openid takes precedence over uid, so a map holding both keys uses openid.
        if (value != null && value.containsKey("openid")) {// 只有有token，
            fragment.pendingToken = value.get("openid");
            fragment.loginByPlatform(platform);
        } else if (value != null && value.containsKey("uid")) {
            fragment.pendingToken = value.get("uid");
            fragment.loginByPlatform(platform);
        } else {
            LoadingDialogManager.getInstance(fragment.getHostActivity()).dismissLoading();
            MyLogger.d(LoginFragment.TAG, "发生错误：" + fragment.counter);
            // In this branch the toast is shown only while the fragment is still attached to its
            // activity.
            if (fragment.isAdded()) {
                fragment.showToast("授权失败...", ToastManager.TOAST_TYPE.ERROR);
            }
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        LoadingDialogManager.getInstance(fragment.getHostActivity()).dismissLoading();
        fragment.showToast("授权失败...", ToastManager.TOAST_TYPE.ERROR);
        if (MyLogger.isDebug) {
            // The stack trace is printed only when MyLogger.isDebug is set.
            t.printStackTrace();
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        LoadingDialogManager.getInstance(fragment.getHostActivity()).dismissLoading();
    }

}
