/*
 * Stand-in for the TalkingData ad-tracking SDK's TalkingDataAppCpa (com.tendcloud.appcpa); no
 * registry here serves it. An ad-tracking service is not rebuilt: init(context, appId, channel)
 * starts tracking, onRegister(userId) records a registration and onLogin(userId) a login, all
 * only logged.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    private static String appId;
    private static String channel;

    public static void init(Context context, String id, String ch) {
        appId = id;
        channel = ch;
        Log.d("TalkingDataAppCpa", "init " + id + " " + ch);
    }

    public static void onRegister(String userId) {
        Log.d("TalkingDataAppCpa", "register " + userId);
    }

    public static void onLogin(String userId) {
        Log.d("TalkingDataAppCpa", "login " + userId);
    }
}
