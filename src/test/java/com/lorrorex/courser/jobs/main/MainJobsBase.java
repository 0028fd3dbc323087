package com.lorrorex.courser.jobs.main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A direct server call and a sign-in for this package's tests. The app keeps its settings and the
 * signed-in user in singletons that outlive a test: what these tests change there is put back after each.
 */
abstract class MainJobsBase extends AppTestBase {

    /** The home data starts afresh, as at an app start, whatever an earlier test left loading. */
    @Before
    public void freshHomeData() {
        HomeCoursesModel.reset();
    }

    @After
    public void putBackAppState() {
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.setShowWelcome(true);
        settings.setFirstWakeUpVolunteer(true);
        settings.setWakeUpVolunteerProvince("");
        settings.setWakeUpVolunteerScore(0);
        if (SignInUser.getInstance().isSignIn()) {
            SignInUser.getInstance().clearUserProfile();
        }
    }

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

    /** Registers the phone by code and keeps its profile as the signed-in user, as the app's login does. */
    static UserProfile signIn(String phone) {
        serverGet("user/register_v2/telnum?telnum=" + phone);
        String code = serverGet("stub/sms?telnum=" + phone).get("verify_code").getAsString();
        JsonObject profile = serverGet("user/register_v2/login?telnum=" + phone + "&verify_code=" + code + "&did=test-" + phone);
        UserProfile user = new Gson().fromJson(profile, UserProfile.class);
        SignInUser.getInstance().setUserProfile(user);
        return user;
    }
}
