/*
 * Stand-in for the Umeng online config SDK (com.umeng.onlineconfig), which no registry here
 * serves. updateOnlineConfig fetches the parameters, on a thread of its own, from the route
 * "online_config" of the server that the setting courser.server names (stubs/server serves them
 * from its seed data), and keeps them in the SharedPreferences file "umeng_online_config"
 * (key = parameter name, value = its text). getConfigParams reads that store, so the parameters
 * last fetched stay until the next update; without the setting nothing is fetched.
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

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
        final String server = System.getProperty("courser.server");
        final SharedPreferences store = store(context);
        if (server == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(server + (server.endsWith("/") ? "" : "/") + "online_config").openStream()) {
                    JSONObject params = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                            .getJSONObject("params");
                    SharedPreferences.Editor editor = store.edit().clear();
                    for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        editor.putString(key, params.getString(key));
                    }
                    editor.putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).commit();
                } catch (Exception e) {
                    if (debug) {
                        Log.d("OnlineConfigAgent", "online config not updated", e);
                    }
                }
            }
        }, "online-config").start();
    }

    /** The parameter's value, or null when the store does not hold it. */
    public String getConfigParams(Context context, String key) {
        return store(context).getString(key, null);
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
