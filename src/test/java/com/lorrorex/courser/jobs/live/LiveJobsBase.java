package com.lorrorex.courser.jobs.live;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;

import org.junit.After;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Steps the tests take as a person would: sign in by SMS code, read a toast, tap a word. The app
 * keeps the signed-in user, its chat connection and the live-room flag in singletons that outlive
 * a test: they are put back after each.
 */
abstract class LiveJobsBase extends AppTestBase {

    @After
    public void putBackAppState() {
        GlobalData.getInstance().setLiving(false);
        if (SignInUser.getInstance().isSignIn()) {
            SignInUser.getInstance().clearUserProfile();
            CourserApplication.logoutRongIM();
        }
    }

    static JsonObject serverGet(String pathAndQuery) {
        try {
            URL url = new URL(System.getProperty("courser.server") + pathAndQuery);
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The words of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        if (t.getView() == null) {
            return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        StringBuilder out = new StringBuilder();
        collect(t.getView(), out);
        return out.toString();
    }

    private static void collect(android.view.View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The texts a dialog shows, in view order. */
    static String textsOf(android.app.Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Taps the first shown view whose text is exactly the given word; fails when none shows. */
    static void tap(android.app.Activity activity, String word) {
        android.view.View v = find(activity.getWindow().getDecorView(), word);
        if (v == null) {
            throw new AssertionError("no \"" + word + "\" on " + activity.getClass().getSimpleName());
        }
        v.performClick();
    }

    private static android.view.View find(android.view.View v, String word) {
        if (v.getVisibility() != android.view.View.VISIBLE) {
            return null;
        }
        if (v instanceof android.widget.TextView && word.contentEquals(((android.widget.TextView) v).getText())) {
            android.view.View clickable = v;
            while (!clickable.isClickable() && clickable.getParent() instanceof android.view.View) {
                clickable = (android.view.View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static UserProfile signIn(String phone) {
        serverGet("user/register_v2/telnum?telnum=" + phone);
        String code = serverGet("stub/sms?telnum=" + phone).get("verify_code").getAsString();
        JsonObject p = serverGet("user/register_v2/login?telnum=" + phone + "&verify_code=" + code + "&did=test-" + phone);
        UserProfile profile = new Gson().fromJson(p, UserProfile.class);
        SignInUser.getInstance().setUserProfile(profile);
        // As the login screen does once signed in: connect to the chat service with the user's token.
        CourserApplication.connectRongIM(serverGet("chat/rongyun_token?sid=" + profile.session_id).get("token").getAsString());
        return profile;
    }
}
