/*
 * Runnable that, for a signed-in user, uploads a renew request built from the session id and
 * requests the user profile; the update check runs whether or not the user is signed in.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.api.UpdateChecker;
import com.lorrorex.courser.model.SignInUser;

class SignInCheckRunnable implements Runnable { //版本升级检查
    final MainActivity activity;
    SignInCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (SignInUser.getInstance().isSignIn()) {
            // The session id is joined to an empty string so that String.format receives it as a
            // String.
            PostReplyUploader.uploadPostReply(String.format(ApiUrls.renewUrl, "" + SignInUser.getInstance().getSessionId()), MainActivity.instance);
            activity.requestSessionUserProfile();
        }
        UpdateChecker.checkUpdate(MainActivity.instance);
    }
}
