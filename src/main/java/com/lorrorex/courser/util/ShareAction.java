/*
 * Records which sharing platforms are enabled in a static set and configures UMShareAPI to ask for
 * authorization before it fetches user info. All expands to WeiXin, QQ and Sina. Repeated calls
 * add to the set and apply the config again.
 */
package com.lorrorex.courser.util;

import android.content.Context;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.EnumSet;

/**
 * 分享平台的初始化：记下要开启的平台，并设置友盟分享（第三方登录时先授权再取用户资料）。
 */
public class ShareAction {

    public enum PlatType {
        All, WeiXin, QQ, Sina
    }

    private static final EnumSet<PlatType> enabledPlats = EnumSet.noneOf(PlatType.class);

    /**
     * Synchronized because the static EnumSet is shared and EnumSet is not thread-safe.
     */
    public static synchronized void initPlatform(PlatType type, Context context) {
        if (type == PlatType.All) {
            enabledPlats.addAll(EnumSet.of(PlatType.WeiXin, PlatType.QQ, PlatType.Sina));
        } else {
            enabledPlats.add(type);
        }
        UMShareAPI.get(context).setShareConfig(new UMShareConfig().isNeedAuthOnGetUserInfo(true));
    }

}
