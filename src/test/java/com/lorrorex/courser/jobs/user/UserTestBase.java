package com.lorrorex.courser.jobs.user;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sign-in, a direct server call and a plain host screen for the user, profile and settings tests. */
abstract class UserTestBase extends AppTestBase {

    /** Calls the stub server directly (path and query, without the leading slash). */
    static JsonObject serverGet(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("courser.server") + pathAndQuery)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the phone by code on the server and keeps its profile as the signed-in user, as the app's login does. */
    static UserProfile signIn(String phone) {
        serverGet("user/register_v2/telnum?telnum=" + phone);
        String code = serverGet("stub/sms?telnum=" + phone).get("verify_code").getAsString();
        JsonObject profile = serverGet("user/register_v2/login?telnum=" + phone + "&verify_code=" + code + "&did=test-" + phone);
        UserProfile user = new Gson().fromJson(profile, UserProfile.class);
        SignInUser.getInstance().setUserProfile(user);
        return user;
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.widget.TextView text = toast.getView().findViewById(com.ledsgxue.hjysd.R.id.toast_tip_text);
        return text == null ? null : text.getText().toString();
    }

    /** The texts of the latest dialog, if it is showing. */
    static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void collect(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append(" | ");
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A plain screen to open the job's first screen from, as its caller does. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }
}
