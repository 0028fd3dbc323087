/*
 * Handles the signed-in user's profile reply: successful replies whose status ResponseHandler did
 * not claim are saved through MainActivity.saveUserProfile and announced with a UserProfileEvent.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.contact.UserProfile;

import de.greenrobot.event.EventBus;

class UserProfileListener implements Response.Listener<UserProfile> { //登录用户资料请求监听
    final MainActivity activity;

    UserProfileListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(UserProfile result) {
        handleUserProfile(result);
    }

    public void handleUserProfile(UserProfile userProfile) {
        // A null reply passes the outer test but is stopped by the inner null check, so nothing is
        // saved or posted.
        if (userProfile == null || !ResponseHandler.handleStatus(MainActivity.instance, userProfile.status, userProfile.error_info)) {
            if (null != userProfile && userProfile.isSeccuss()) {
                activity.saveUserProfile(userProfile);
                // The event is posted only after saveUserProfile returns, so subscribers are
                // notified after the save.
                EventBus.getDefault().post(new UserProfileEvent()); //通知用户资料已更新
            }
        }
    }
}
