package com.lorrorex.courser.jobs.main;

import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.ContentFilterModel;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.SignInUser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;


/**
 * A direct server call and a sign-in for this package's tests. The app keeps its settings and the
 * signed-in user in singletons that outlive a test: what these tests change there is put back after each.
 */
abstract class MainJobsBase extends AppTestBase {

    /** The home data and the subject filter start afresh, as at an app start, whatever an earlier test left loading. */
    @Before
    public void freshHomeData() {
        HomeCoursesModel.reset();
        ContentFilterModel.reset();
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
    /** Registers the phone by code and keeps its profile as the signed-in user, as the app's login does. */}
