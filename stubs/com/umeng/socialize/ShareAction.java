/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry here serves.
 * share() hands the text and link to the platform's app with a plain ACTION_SEND when that app
 * is installed (the link once: not again after a description that already holds it, as Weibo's
 * does), and reports an error otherwise. Results come on the main looper.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The thumbnail of the web page is never sent, and only plain text reaches the app. The SDK
     * instead hands the web page, thumbnail included, to the platform's own SDK.
     */
    public void share() {
        Throwable error = null;
        if (platform == null) {
            error = new IllegalStateException("no platform");
        } else if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            error = new IllegalStateException(platform + " app is not installed");
        } else {
            StringBuilder body = new StringBuilder();
            if (web != null && web.getTitle() != null) {
                body.append(web.getTitle());
            } else if (text != null) {
                body.append(text);
            }
            if (web != null && web.getDescription() != null) {
                body.append('\n').append(web.getDescription());
            }
            if (web != null && web.toUrl() != null
                    && (web.getDescription() == null || !web.getDescription().contains(web.toUrl()))) {
                body.append('\n').append(web.toUrl());
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage(platform.getAppPackage());
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                error = e;
            }
        }
        if (listener == null) {
            return;
        }
        final Throwable result = error;
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // onStart runs only after the app has been opened. onResult follows at once,
                // whatever the user then does, and onCancel is never called. The SDK reports the
                // result when the user comes back from the platform.
                l.onStart(p);
                if (result == null) {
                    l.onResult(p);
                } else {
                    l.onError(p, result);
                }
            }
        });
    }
}
