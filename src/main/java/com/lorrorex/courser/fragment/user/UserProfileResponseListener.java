/*
 * Receives the server profile after a third-party login and posts a ProfileLoginTask to the
 * application's main handler. The task gets this listener, so it can reach the avatarUrl and the
 * PlatformInfoCallback it was built with.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.UserProfile;

class UserProfileResponseListener implements Response.Listener {
    final PlatformInfoCallback listener;
    final String avatarUrl;

    UserProfileResponseListener(PlatformInfoCallback listener, String avatarUrl) {
        this.listener = listener;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public void onResponse(Object response) {
        this.handleProfile((UserProfile) response);
    }

    public void handleProfile(UserProfile result) {
        CourserApplication.getMainHandler().post(new ProfileLoginTask(this, result));
    }

}
