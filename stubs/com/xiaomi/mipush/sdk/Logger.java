/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry here serves.
 * The push client's log: MiPushClient writes each step to the logger set here.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {

    private static LoggerInterface logger;
    private static boolean fileLog = true;

    public static void setLogger(Context context, LoggerInterface l) {
        logger = l;
        if (l != null) {
            l.setTag("MiPush");
        }
    }

    public static void disablePushFileLog(Context context) {
        fileLog = false;
    }

    static void log(String text) {
        LoggerInterface l = logger;
        if (l != null) {
            l.log(text);
        }
    }
}
