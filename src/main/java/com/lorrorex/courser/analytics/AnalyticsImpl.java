/*
 * Forwards Analytics calls to the TCAgent and MobclickAgent SDKs and keeps the latest Context from
 * init or resume in one field. Events with or without a label go to both SDKs. Parameterised
 * events and errors go only to TCAgent, and page timing only to MobclickAgent.
 */
package com.lorrorex.courser.analytics;

import android.app.Activity;
import android.content.Context;

import com.lorrorex.courser.config.ServerConfig;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsImpl implements Analytics {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
        // This is set before TCAgent.init, so the SDK logs from its first call according to
        // ServerConfig.
        TCAgent.LOG_ON = ServerConfig.loggingEnabled;

        TCAgent.init(context);
        //异常统计开关
        TCAgent.setReportUncaughtExceptions(true);
        //关闭Activity页面自动统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(ServerConfig.loggingEnabled);
    }

    @Override
    public void resume(Activity activity) {
        // Each resume replaces the stored context, so later events use the Activity resumed last.
        this.context = activity;
        TCAgent.onResume(activity);
        MobclickAgent.onResume(activity);
    }

    @Override
    public void pause(Activity activity) {
        TCAgent.onPause(activity);
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onEvent(String event_id) {
        // Without a context, the event is dropped silently instead of being passed on.
        if (null != context) {
            TCAgent.onEvent(context, event_id);
            MobclickAgent.onEvent(context, event_id);
        }
    }

    @Override
    public void recordEvent(String event, String label) {
        if (null != context) {
            TCAgent.onEvent(context, event, label);
            MobclickAgent.onEvent(context, event, label);
        }
    }

    @Override
    public void recordEventWithParams(String id, String label, Map<?, ?> params) {
        TCAgent.onEvent(context, id, label, params);
    }

    @Override
    public void reportError(Throwable throwable) {
        TCAgent.onError(context, throwable);
    }

    @Override
    public void flush() {
        // no op
    }


    @Override
    public void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
