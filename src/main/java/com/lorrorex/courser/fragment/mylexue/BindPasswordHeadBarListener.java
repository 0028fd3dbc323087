/*
 * Routes head bar taps on the password-binding screen: Left finishes the host activity, and Right
 * copies the typed password into the fragment, restores the tip text and calls submitPassword.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.graphics.Color;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.shared.HeadBar;

class BindPasswordHeadBarListener implements HeadBar.HeadBarClickListener {
    final BindPasswordFragment fragment;

    BindPasswordHeadBarListener(BindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(final HeadBar.HeadBarButton clickedBtn) {
        switch (clickedBtn) {
            case Left:
                fragment.getHostActivity().finish();
                break;
            case Right:
                // Ignore Right until passwordSet is true and while a submit is in flight, so
                // repeated taps during a request send nothing.
                if (!fragment.passwordSet || fragment.submitting) {
                    return;
                }
                fragment.password = fragment.passwordInput.getText().toString();
                fragment.tipText.setText(R.string.account_password_des);
                fragment.tipText.setTextColor(Color.parseColor("#787878"));
                fragment.submitPassword();
                break;
            default:
                break;
        }
    }
}
