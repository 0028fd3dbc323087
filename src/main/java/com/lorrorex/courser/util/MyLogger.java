/*
 * Forwards log calls to android.util.Log at the matching level, but only while isDebug is true and
 * both tag and message are non-empty; otherwise the call does nothing.
 */
package com.lorrorex.courser.util;

import android.text.TextUtils;
import android.util.Log;

import com.lorrorex.courser.config.ServerConfig;

public class MyLogger {
    
    /**
     * Read from ServerConfig once, when the class loads. It is public and not final, so other code
     * can turn logging on or off at run time.
     */
    public static boolean isDebug = ServerConfig.loggingEnabled;

    public static void e(String logTag, String logMsg) {
        if (isDebug && !TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(logMsg)) {
            Log.e(logTag, logMsg);
        }
    }

    public static void w(String logTag, String logMsg) {
        if (isDebug && !TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(logMsg)) {
            Log.w(logTag, logMsg);
        }
    }

    public static void i(String logTag, String logMsg) {
        if (isDebug && !TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(logMsg)) {
            Log.i(logTag, logMsg);
        }
    }

    public static void d(String logTag, String logMsg) {
        if (isDebug && !TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(logMsg)) {
            Log.d(logTag, logMsg);
        }
    }

    public static void v(String logTag, String logMsg) {
        if (isDebug && !TextUtils.isEmpty(logTag) && !TextUtils.isEmpty(logMsg)) {
            Log.v(logTag, logMsg);
        }
    }
}
