/*
 * Stand-in for the Umeng share and third-party sign-in SDK (com.umeng.socialize), which no
 * registry here serves. A sign-in service is not rebuilt: sign-in through WeChat, QQ or Weibo is
 * refused when the platform's app is not installed, and otherwise authorised at once with an
 * identity made from the platform and the device (openid, or uid for Weibo, and a name).
 * isInstall asks the package manager for the platform's app. Results come on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action code of an authorization, given to UMAuthListener. */
    public static final int ACTION_AUTHORIZE = 0;
    /** The action code of a user-info request. */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig config = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        Context c = activity != null ? activity : context;
        try {
            c.getPackageManager().getPackageInfo(platform.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(activity, platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorize(activity, platform, ACTION_GET_PROFILE, listener);
    }

    /** Nothing is waiting for a result here: sign-in never leaves the app. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void authorize(Activity activity, final SHARE_MEDIA platform, final int action,
                           final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final boolean installed = isInstall(activity, platform);
        final Map<String, String> identity = new HashMap<>();
        if (installed) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String id = UUID.nameUUIDFromBytes((platform + ":" + device).getBytes()).toString().replace("-", "");
            identity.put(platform == SHARE_MEDIA.SINA ? "uid" : "openid", id);
            identity.put("name", platform + "用户" + id.substring(0, 6));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (installed) {
                    listener.onComplete(platform, action, identity);
                } else {
                    listener.onError(platform, action, new IllegalStateException(platform + " app is not installed"));
                }
            }
        });
    }
}
