/*
 * Stand-in for the start-up library org.bootstrap, which no registry here serves. It is only
 * asked to start with the splash screen and to handle its Back key, which leaves the screen.
 */
package org.bootstrap;

import android.app.Activity;
import android.content.Context;

public class AppInitializer {

    public static void init(Activity activity) {
    }

    public static void handleBackKey(Context context, Activity activity, int flag) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
