package com.lorrorex.courser.jobs.live;

import com.lorrorex.courser.AppTestBase;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;

import org.junit.After;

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

    protected static UserProfile signIn(String phone) {
        UserProfile profile = AppTestBase.signIn(phone);
        CourserApplication.connectRongIM(serverGet("chat/rongyun_token?sid=" + profile.session_id).get("token").getAsString());
        return profile;
    }
}
