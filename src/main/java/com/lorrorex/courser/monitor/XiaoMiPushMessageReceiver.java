/*
 * Handles a push broadcast by reading its "content" extra as JSON and taking the "forward" link
 * from it. Before opening that link through SchemeFactory, it marks the launch as coming from a
 * push, both in the static skipFromPush flag and in GlobalData. Missing content, malformed JSON or
 * an empty forward end the call without opening anything; only malformed JSON is logged.
 */
package com.lorrorex.courser.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.SchemeFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息的接收：点开通知时，消息内容 {"forward": "lexuegaokao://..."} 里的链接按首页入口的规则打开对应页面。
 * skipFromPush 记下这次打开来自推送，课程页等据此返回首页。
 */
public class XiaoMiPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFICATION_CLICKED = "com.xiaomi.mipush.NOTIFICATION_CLICKED";
    public static final String EXTRA_CONTENT = "content";

    /**
     * Set to true on every handled push; nothing in this class resets it.
     */
    public static boolean skipFromPush = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        String forward;
        try {
            // optString returns an empty string when the key is absent, so the emptiness check
            // below also covers a missing "forward"; content that is not a JSON object throws and
            // is logged.
            forward = new JSONObject(content).optString("forward");
        } catch (JSONException e) {
            MyLogger.e("XiaoMiPush", "bad push content: " + content);
            return;
        }
        if (TextUtils.isEmpty(forward)) {
            return;
        }
        skipFromPush = true;
        GlobalData.getInstance().setSkipFromPush(true);
        EntryItem item = new EntryItem();
        item.setForward(forward);
        // The application context is used because it outlives this onReceive call; startByForward
        // gets an EntryItem that carries only the forward link.
        SchemeFactory.startByForward(context.getApplicationContext(), item);
    }
}
