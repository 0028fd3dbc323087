/*
 * Turns the user profile returned by a third-party platform into a login request to the app's
 * server. It picks a display name and avatar URL from platform-specific keys and sets the
 * fragment's pendingToken and accountSrc. It then posts a form with account_src and guid to the
 * third-party login URL. The reply goes to UserProfileResponseListener, which carries the avatar
 * URL along, and errors go to PlatformLoginErrorListener.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Request;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.widget.LoadingDialogManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

class PlatformInfoCallback implements UMAuthListener {
    final LoginFragment fragment;
    /**
     * The platform chosen when this callback was built; accountSrc is derived from it rather than
     * from the platform passed to onComplete.
     */
    final SHARE_MEDIA media;

    PlatformInfoCallback(LoginFragment fragment, SHARE_MEDIA share_media) {
        this.fragment = fragment;
        this.media = share_media;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> value) {
        // A null map ends the flow by dismissing the loading dialog; no request is sent.
        if (value == null) {
            LoadingDialogManager.getInstance(fragment.getHostActivity()).dismissLoading();
        } else {
            String avatarUrl = "";
            /** value为对象中返回第三方用户基本信息更加详细 **/
            MyLogger.i("third party login", "result:" + value.keySet());
            // nickname wins over name, and headimgurl wins over iconurl. A present key with a null
            // value yields an empty string, while missing keys leave userName unchanged and
            // avatarUrl empty.
            if (value.containsKey("nickname")) {
                fragment.userName = value.get("nickname") == null ? "" : value.get("nickname").toString();
            } else if (value.containsKey("name")) {
                fragment.userName = value.get("name") == null ? "" : value.get("name").toString();
            }
            if (value.containsKey("headimgurl")) {
                avatarUrl = value.get("headimgurl") == null ? "" : value.get("headimgurl").toString();
            } else if (value.containsKey("iconurl")) {
                avatarUrl = value.get("iconurl") == null ? "" : value.get("iconurl").toString();
            }

            // If neither openid nor uid is present, pendingToken keeps its earlier value, such as
            // the one OauthCallback stored.
            if (value != null && value.containsKey("openid")) {// 只有有token，
                fragment.pendingToken = value.get("openid");
            } else if (value != null && value.containsKey("uid")) {
                fragment.pendingToken = value.get("uid");
            }

            UserProfileResponseListener responseListener = new UserProfileResponseListener(this, avatarUrl);
            PlatformLoginErrorListener errorListener = new PlatformLoginErrorListener(this);

            // For any platform other than these three, accountSrc keeps its previous value.
            if (SHARE_MEDIA.WEIXIN.equals(media)) {
                fragment.accountSrc = "weixin";
            } else if (SHARE_MEDIA.QQ.equals(media)) {
                fragment.accountSrc = "qq";
            } else if (SHARE_MEDIA.SINA.equals(media)) {
                fragment.accountSrc = "weibo";
            }
            Map<String, String> params = new HashMap<>();
            params.put("account_src", fragment.accountSrc);
            params.put("guid", fragment.pendingToken);

            // The device id fills the format placeholder in thirdPartyLoginUrl.
            String url = String.format(ApiUrls.thirdPartyLoginUrl, CourserApplication.getAppDeviceId());

            GsonRequest<UserProfile> request = new GsonRequest(Request.Method.POST, url, UserProfile.class, params,
                    responseListener, errorListener);
            RequestManager.addRequest(request, PlatformInfoCallback.this);

        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        LoadingDialogManager.getInstance(fragment.getHostActivity()).dismissLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        LoadingDialogManager.getInstance(fragment.getHostActivity()).dismissLoading();
    }
}
