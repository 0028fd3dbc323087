package com.lorrorex.courser.jobs.shop;

import android.app.Activity;

import com.lorrorex.courser.AppTestBase;

import org.robolectric.Robolectric;


/** Sign-in, a direct server call and a plain host screen for the shop, pay, order and wallet tests. */
abstract class ShopTestBase extends AppTestBase {

    /** Calls the stub server directly (path and query, without the leading slash). */    /** Registers the phone by code on the server and keeps its profile as the signed-in user. */    /** A plain screen to open the job's first screen from, as its caller does. */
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
