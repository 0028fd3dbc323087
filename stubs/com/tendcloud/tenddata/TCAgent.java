/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), which no registry here
 * serves. An analytics service is not rebuilt: events, pages and errors are only written to the
 * log when LOG_ON is set.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    public static boolean LOG_ON = false;
    private static boolean reportUncaughtExceptions;

    public static void init(Context context) {
        log("init " + context.getPackageName());
    }

    public static void setReportUncaughtExceptions(boolean report) {
        reportUncaughtExceptions = report;
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        log("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<?, ?> params) {
        log("event " + eventId + " " + label + " " + params);
    }

    public static void onError(Context context, Throwable t) {
        if (LOG_ON) {
            Log.d("TCAgent", "error", t);
        }
    }

    private static void log(String text) {
        if (LOG_ON) {
            Log.d("TCAgent", text);
        }
    }
}
