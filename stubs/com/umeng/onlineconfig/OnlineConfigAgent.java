/*
 * Stand-in for the Umeng online config SDK (com.umeng.onlineconfig), which no registry here
 * serves. The parameters are read from a local store, the SharedPreferences file
 * "umeng_online_config" (key = parameter name, value = its text); updateOnlineConfig has no
 * service to fetch from, so it only records when it was asked.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class OnlineConfigAgent {

    public static final String PREFS_NAME = "umeng_online_config";
    private static final String KEY_LAST_UPDATE = "__last_update";

    private static OnlineConfigAgent instance;
    private boolean debug;

    public static synchronized OnlineConfigAgent getInstance() {
        if (instance == null) {
            instance = new OnlineConfigAgent();
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void updateOnlineConfig(Context context) {
        store(context).edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply();
        if (debug) {
            Log.d("OnlineConfigAgent", "online config kept from the local store");
        }
    }

    /** The parameter's value, or null when the store does not hold it. */
    public String getConfigParams(Context context, String key) {
        return store(context).getString(key, null);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
