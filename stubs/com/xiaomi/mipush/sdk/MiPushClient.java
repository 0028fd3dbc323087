/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry here serves.
 * A push service is not rebuilt: the client keeps its registration, topics, alias, pause state
 * and accept time in this process and logs each step, and no push ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public class MiPushClient {

    private static String appId;
    private static String alias;
    private static boolean paused;
    private static final Set<String> topics = new LinkedHashSet<>();
    private static int[] acceptTime = {0, 0, 23, 59};

    public static void registerPush(Context context, String id, String key) {
        appId = id;
        Logger.log("registerPush " + id);
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
        Logger.log("subscribe " + topic);
    }

    public static void setAlias(Context context, String a, String category) {
        alias = a;
        Logger.log("setAlias " + a);
    }

    public static void pausePush(Context context, String category) {
        paused = true;
        Logger.log("pausePush");
    }

    public static void resumePush(Context context, String category) {
        paused = false;
        Logger.log("resumePush");
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
        acceptTime = new int[]{startHour, startMin, endHour, endMin};
        Logger.log("setAcceptTime " + startHour + ":" + startMin + "-" + endHour + ":" + endMin);
    }
}
