/*
 * Finishes a third-party login from the profile the server returned. A valid profile with a
 * session id is stored on the fragment. If the profile has no name, the fragment is asked to
 * update user info with the platform name and avatar. Otherwise the profile is completed with the
 * account source and screen name, and, depending on the phone number and isLoginFlow, it is saved
 * as the signed-in user before the host activity finishes. Any invalid profile reports login
 * failure.
 */
package com.lorrorex.courser.fragment.user;

import android.text.TextUtils;

import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import de.greenrobot.event.EventBus;

class ProfileLoginTask implements Runnable {
    final UserProfileResponseListener listener;
    final UserProfile profile;

    ProfileLoginTask(UserProfileResponseListener listener, UserProfile profile) {
        this.listener = listener;
        this.profile = profile;

    }

    @Override
    public void run() {
        // Success requires a non-null profile, isSeccuss true and a non-empty session_id; failing
        // any of these shows login failure.
        if (profile != null && profile.isSeccuss() && !TextUtils.isEmpty(profile.session_id)) {
            listener.listener.fragment.userProfile = profile;
            if (TextUtils.isEmpty(profile.name)) {
                listener.listener.fragment.updateUserInfo(profile.session_id, listener.listener.fragment.userName,
                        listener.avatarUrl);
            } else {
                profile.account_src = listener.listener.fragment.accountSrc;
                profile.screen_name = listener.listener.fragment.userName;

                String telNumber = profile.mobile;
                // An empty mobile opens registration. During the login flow this also skips the
                // sign-in below, while outside it both happen.
                if (TextUtils.isEmpty(telNumber)) {
                    listener.listener.fragment.goToRegister();
                }
                if (!listener.listener.fragment.isLoginFlow || !TextUtils.isEmpty(telNumber)) {
                    SignInUser.getInstance().setUserProfile(profile);
                    listener.listener.fragment.fetchTokenInfo(profile.session_id);
                    EventBus.getDefault().post(new SignInEvent());
                    // finish() comes before dismissLoading, which still uses the same host
                    // activity reference.
                    if (listener.listener.fragment.getHostActivity() != null) {
                        listener.listener.fragment.getHostActivity().finish();
                        LoadingDialogManager.getInstance(listener.listener.fragment.getHostActivity()).dismissLoading();
                    }
                }
            }

        } else {
            listener.listener.fragment.showLoginFailed();
        }
    }
}
