/*
 * Handles the live login response for LiveActivity. Success goes to onLoginSuccess. A failure is
 * first offered to ResponseHandler together with a LiveLoginDialogListener. If a dialog appears
 * the activity shows its error state; otherwise the activity gets onLoginFailed with the data. A
 * null response also counts as a failure.
 */
package com.lorrorex.courser.activity.videolive;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.LiveLoginData;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

class LiveLoginResponseListener implements Response.Listener {
    final LiveActivity activity;

    LiveLoginResponseListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Object response) {
        this.handleLogin((LiveLoginData)response);
    }

    public void handleLogin(final LiveLoginData liveLoginData) {
        // While the activity is finishing nothing runs, including the loading dismissal.
        if (!this.activity.isFinishing()) {
            if (liveLoginData != null) {
                if (liveLoginData.isSeccuss()) {
                    this.activity.onLoginSuccess(liveLoginData);
                } else {
                    boolean showDialog = ResponseHandler.handleStatus(
                            this.activity, liveLoginData.getStatus(),
                            liveLoginData.getErrorInfo(),
                            new LiveLoginDialogListener(this));

                    if (showDialog) {
                        this.activity.showErrorState();
                    } else {
                        this.activity.onLoginFailed(liveLoginData);
                    }
                }
            } else {
                this.activity.onLoginFailed(null);
            }

            // This runs after every branch, so the loading dialog closes on success and on failure
            // alike.
            LoadingDialogManager.getInstance(this.activity).dismissLoading();
        }
    }
}
