/*
 * Stand-in for the TalkingData ad-tracking SDK (com.tendcloud.appcpa), named c_2 as the app's
 * code names it; no registry here serves it. An ad-tracking service is not rebuilt: a(context,
 * appId, channel) starts tracking, a(userId) records a registration and b(userId) a login, all
 * only logged.
 */
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class c_2 {

    private static String appId;
    private static String channel;

    public static void a(Context context, String id, String ch) {
        appId = id;
        channel = ch;
        Log.d("TalkingDataAppCpa", "init " + id + " " + ch);
    }

    public static void a(String userId) {
        Log.d("TalkingDataAppCpa", "register " + userId);
    }

    public static void b(String userId) {
        Log.d("TalkingDataAppCpa", "login " + userId);
    }
}
