/*
 * Exercises the app's version check against a stub server whose reported version is set with
 * serverGet on stub/version. Each test that raises that version sets it back to 1.0.0 in a finally
 * block, so later tests start from the older version. The settings screen is
 * RegisterAndLoginActivity opened with typeKey 6, and its version container starts the check;
 * dialogs are read through dialogText and ShadowDialog. One test follows the download to the
 * install intent, one checks that only one update dialog shows when the main screen starts, and
 * one checks that a forced update's dialog cannot be cancelled.
 */
package com.lorrorex.courser.jobs.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The update check at start and from the settings, and the download and install of a newer APK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest extends MainJobsBase {

    @Test
    public void settingsCheckDownloadsAndInstallsANewerVersion() {
        Application app = RuntimeEnvironment.getApplication();
        signIn("13800001201");
        Intent intent = new Intent(app, RegisterAndLoginActivity.class);
        // typeKey 6 makes RegisterAndLoginActivity show its settings page, whose version container
        // is clicked below.
        intent.putExtra("typeKey", 6);
        Activity settings = launch(RegisterAndLoginActivity.class, intent);
        runFor(300);

        // The server's version is older than this build.
        settings.findViewById(R.id.settingfragment_version_upgrade_container).performClick();
        // With the server's version not raised yet, the check finds no newer version.
        assertTrue(runUntil(() -> dialogText().contains("已是最新版"), 10000));
        // The "已是最新版" dialog is dismissed so that the next check's dialog is the latest one.
        ShadowDialog.getLatestDialog().dismiss();

        // 3.0.0 is above this build's version, so the next check offers the update.
        serverGet("stub/version?app_version=3.0.0");
        try {
            settings.findViewById(R.id.settingfragment_version_upgrade_container).performClick();
            String upgrade = app.getString(R.string.dialog_upgrade_now);
            assertTrue(runUntil(() -> dialogText().contains(upgrade), 10000));
            show(settings, "update-dialog");
            // An update that can wait says so, beside its 先看看.
            String offered = dialogText();
            assertTrue(offered, offered.contains(app.getString(R.string.dialog_new_version)) && offered.contains(app.getString(R.string.dialog_have_look)));
            // The upgrade button is found in the dialog's window by its label and clicked, which
            // starts the download.
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), upgrade).performClick();

            // peek leaves the intent queued, so the following get takes the same install intent.
            assertTrue(runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The APK's file name carries the server's version, 3.0.0, and a length above 0 shows
            // the download wrote bytes.
            File apk = new File(install.getData().getPath());
            assertEquals("Courser_3.0.0.apk", apk.getName());
            assertTrue(apk.length() > 0);
        } finally {
            serverGet("stub/version?app_version=1.0.0");
        }
    }

    @Test
    public void aNewerVersionIsOfferedWhenTheMainScreenOpens() throws Exception {
        // The version is raised before the main screen starts, so the check made at start sees it.
        serverGet("stub/version?app_version=3.0.0");
        try {
            Activity main = startFromLauncher();
            String upgrade = main.getString(R.string.dialog_upgrade_now);
            assertTrue(runUntil(() -> dialogText().contains(upgrade), 10000));
            show(main, "update-at-start");

            // The check starts the main screen again. Android hands that start on by the manifest's
            // launch mode: a standard one makes another main screen, any other reaches this one.
            Intent again = shadowOf(main).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
            // LAUNCH_MULTIPLE is the standard mode, in which that start creates a second
            // MainActivity; other modes deliver it to the running one through onNewIntent.
            if (main.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                launch(MainActivity.class, again);
            } else {
                InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, again);
            }
            // The wait gives a repeated check time to show a second dialog if the restart caused
            // one.
            runFor(3000);
            // The running main screen must still be the one held in MainActivity.instance.
            assertSame(main, MainActivity.instance);
            int shown = 0;
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs still showing with the upgrade label are counted, so exactly one
                // must remain.
                shown += dialog.isShowing() && textsOf(dialog.getWindow().getDecorView()).contains(upgrade) ? 1 : 0;
            }
            assertEquals(1, shown);
        } finally {
            serverGet("stub/version?app_version=1.0.0");
        }
    }

    @Test
    public void aForcedUpdateCannotBeWaivedAway() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RegisterAndLoginActivity.class);
        intent.putExtra("typeKey", 6);
        Activity settings = launch(RegisterAndLoginActivity.class, intent);
        // 2.10.0 is newer than this build's 2.9.5 only when the parts are compared as numbers.
        serverGet("stub/version?app_version=2.10.0&force_update=true");
        try {
            settings.findViewById(R.id.settingfragment_version_upgrade_container).performClick();
            String forced = app.getString(R.string.dialog_new_force_version);
            assertTrue(runUntil(() -> dialogText().contains(forced), 10000));
            // A forced update's dialog must not be cancelable, so it cannot be waved away.
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        } finally {
            serverGet("stub/version?app_version=1.0.0&force_update=false");
        }
    }

    /**
     * Searches the view tree depth-first and returns the first text view whose text equals the
     * given one, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
