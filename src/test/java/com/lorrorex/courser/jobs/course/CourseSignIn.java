package com.lorrorex.courser.jobs.course;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Signs a phone in on the stub server by code, and reads the server as the signed-in user. */
final class CourseSignIn {

    private CourseSignIn() {
    }

    /** A GET on the stub server with the signed-in user's session. */
    static String get(String path) {
        return raw(path + (path.contains("?") ? "&" : "?") + "sid=" + SignInUser.getInstance().getSessionId());
    }

    static String raw(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("courser.server") + path)
                    .openConnection(Proxy.NO_PROXY);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers the phone by code and keeps its profile as the signed-in user, as the app's login does. */
    static void signIn(String phone) {
        raw("user/register_v2/telnum?telnum=" + phone);
        String code = JsonParser.parseString(raw("stub/sms?telnum=" + phone)).getAsJsonObject()
                .get("verify_code").getAsString();
        String profile = raw("user/register_v2/login?telnum=" + phone + "&verify_code=" + code + "&did=test-" + phone);
        SignInUser.getInstance().setUserProfile(new Gson().fromJson(profile, UserProfile.class));
    }
}
