package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

/**
 * Head-bar listener for the password screen: Left and Back both finish the activity, Right calls
 * submitPasswordChange, and any other button is ignored.
 */
class ModifyPasswordHeadBarListener implements HeadBar.HeadBarClickListener {
    final ModifyPasswordActivity activity;

    ModifyPasswordHeadBarListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton clickedBtn) {
        switch (clickedBtn) {
            // Left falls through to Back, so both buttons close the screen in the same way.
            case Left:
            case Back:
                activity.finish();
                break;
            case Right:
                activity.submitPasswordChange();
                break;
            default:
                break;
        }
    }
}
