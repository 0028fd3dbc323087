/*
 * Handles the buttons of the skip-confirmation dialog on RegisterGuideActivity. Both choices are
 * recorded as analytics events, and Ok also sends the activity's skipFlag as the is_skip parameter
 * to submitSkip.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.view.widget.CustomDialog;

import java.util.HashMap;

class RegisterGuideConfirmListener implements CustomDialog.CustomDialogListener {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideConfirmListener(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton dialogButton) {
        switch (dialogButton) {
            case Ok:
                CourserApplication.getAnalytics().onEvent("InsistSkip");
                HashMap<String, String> map = new HashMap<String, String>();
                // The skip is submitted only for a signed-in user; otherwise Ok records its event
                // and does nothing else.
                if (SignInUser.getInstance().isSignIn()) {
                    map.put("is_skip", String.valueOf(registerGuideActivity.skipFlag));
                    registerGuideActivity.submitSkip(map);
                }
                break;
            case Cancel:
                CourserApplication.getAnalytics().onEvent("CancelSkip");
                break;
        }
    }

}
