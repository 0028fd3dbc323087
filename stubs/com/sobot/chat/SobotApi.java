/*
 * Stand-in for the Sobot customer service SDK (com.sobot.chat), which no registry here serves.
 * A customer service is not rebuilt: starting a chat tells the user it is not available here.
 */
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    private static String appkey;

    public static void initSobotSDK(Context context, String key, String uid) {
        appkey = key;
    }

    public static void startSobotChat(Context context, Information info) {
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }
}
