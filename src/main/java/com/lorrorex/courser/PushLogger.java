/*
 * Sends the push SDK's log lines to logcat at debug level, under a tag the SDK can change.
 */
package com.lorrorex.courser;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.LoggerInterface;

/**
 * 小米推送的日志写到 logcat（只在开启日志时设置）
 */
public class PushLogger implements LoggerInterface {

    private final Context context;
    /**
     * Used until the SDK calls setTag.
     */
    private String tag = "MiPush";

    public PushLogger(Context context) {
        this.context = context;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String content) {
        Log.d(tag, content);
    }

    @Override
    public void log(String content, Throwable t) {
        // With the throwable passed, logcat prints its stack trace after the message.
        Log.d(tag, content, t);
    }
}
