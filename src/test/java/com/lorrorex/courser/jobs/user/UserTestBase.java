package com.lorrorex.courser.jobs.user;

import android.app.Activity;

import com.lorrorex.courser.AppTestBase;

import org.robolectric.Robolectric;


/** Sign-in, a direct server call and a plain host screen for the user, profile and settings tests. */
abstract class UserTestBase extends AppTestBase {

    /** Calls the stub server directly (path and query, without the leading slash). */    /** Registers the phone by code on the server and keeps its profile as the signed-in user, as the app's login does. */    /** The text of the latest toast (the app's toasts carry their own view). */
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
