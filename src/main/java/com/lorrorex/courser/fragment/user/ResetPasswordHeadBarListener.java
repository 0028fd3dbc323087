/*
 * Handles the reset-password header bar: Left and Back close the host activity. Right submits the
 * new password only when PasswordTextWatcher has marked the input valid through canSubmit.
 */
package com.lorrorex.courser.fragment.user;

import android.graphics.Color;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.shared.HeadBar;

class ResetPasswordHeadBarListener implements HeadBar.HeadBarClickListener {
    final ResetPasswordFragment fragment;

    ResetPasswordHeadBarListener(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton buttonType) {

        switch (buttonType) {
            case Left:
            case Back:
                fragment.getHostActivity().finish();

                break;
            case Right:
                if (fragment.canSubmit) {
                    // newPassword is re-read from the input field right before submitting, and the
                    // tip is reset to the normal description so an earlier failure message is
                    // cleared.
                    fragment.newPassword = fragment.newPasswordInput.getText().toString();
                    fragment.tipText.setText(R.string.account_password_des);
                    fragment.tipText.setTextColor(Color.parseColor("#787878"));
                    fragment.submitNewPassword();
                }

                break;
        }

    }
}
