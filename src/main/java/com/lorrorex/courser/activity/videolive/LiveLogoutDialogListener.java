/*
 * Dialog listener for a logout prompt on LiveActivity. Ok clears the stored user profile and opens
 * login; other buttons do nothing.
 */
package com.lorrorex.courser.activity.videolive;

import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

class LiveLogoutDialogListener implements CustomDialog.CustomDialogListener {
    final LiveActivity activity;

    LiveLogoutDialogListener(final LiveActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onButtonClick(final CustomDialog.DialogButton btn) {
        // Skipped while the activity is finishing, so no login page opens from a closing screen.
        if (!this.activity.isFinishing()) {
            switch (btn) {
            case Ok:
                // The profile is cleared before navigating, so sign-in state is already gone when
                // login opens.
                SignInUser.getInstance().clearUserProfile();
                PageNavigator.openLoginFromRegister(this.activity);
                break;
            default:
                break;
            }
        }
    }
}
