package com.lorrorex.courser.jobs.shop;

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
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sign-in, a direct server call and a plain host screen for the shop, pay, order and wallet tests. */
abstract class ShopTestBase extends AppTestBase {

    /** Calls the stub server directly (path and query, without the leading slash). */
    static JsonObject call(String pathAndQuery) {
        try {
            URI base = URI.create(System.getProperty("courser.server"));
            int q = pathAndQuery.indexOf('?');
            URL url = new URL(new URI(base.getScheme(), null, base.getHost(), base.getPort(),
                    base.getPath() + (q < 0 ? pathAndQuery : pathAndQuery.substring(0, q)),
                    q < 0 ? null : pathAndQuery.substring(q + 1), null).toASCIIString());
            HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException | java.net.URISyntaxException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the phone by code on the server and keeps its profile as the signed-in user. */
    static UserProfile signIn(String phone) {
        call("user/register_v2/telnum?telnum=" + phone);
        String code = call("stub/sms?telnum=" + phone).get("verify_code").getAsString();
        JsonObject profile = call("user/register_v2/login?telnum=" + phone + "&verify_code=" + code + "&did=test-" + phone);
        UserProfile user = new Gson().fromJson(profile, UserProfile.class);
        SignInUser.getInstance().setUserProfile(user);
        return user;
    }

    /** A plain screen to open the job's first screen from, as its caller does. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The text of the latest toast, which the app shows in its own view. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        StringBuilder out = new StringBuilder();
        texts(toast.getView(), out);
        return out.toString();
    }

    private static void texts(android.view.View view, StringBuilder out) {
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
