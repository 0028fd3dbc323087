/*
 * Error listener for MainActivity requests: it closes the login dialog if it is showing and,
 * unless the activity is finishing, shows the no-network message.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainErrorListener implements Response.ErrorListener {
    final MainActivity activity;
    
    MainErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.loginDialog != null && activity.loginDialog.isShowing()) {
            activity.loginDialog.dismiss();
        }
        // The message is skipped while finishing so that no dialog is shown on an activity that is
        // being closed.
        if (activity != null && !activity.isFinishing()) {
            activity.showNoInternetMessage();
        }
    }
}
