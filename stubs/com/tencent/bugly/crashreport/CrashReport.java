/*
 * Stand-in for Bugly's com.tencent.bugly.crashreport.CrashReport: under Robolectric the real one
 * reads /proc/0/cmdline and tries to reach its own crash server over the network, which must never
 * happen here. This one keeps the settings CourserApplication gives in memory and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String sAppId;
    private static boolean sDebug;
    private static String sAppChannel;

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
        sDebug = isDebug;
    }

    public static synchronized void setAppChannel(Context context, String channel) {
        sAppChannel = channel;
    }
}
