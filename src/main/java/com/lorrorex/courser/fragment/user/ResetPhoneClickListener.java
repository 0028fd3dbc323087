/*
 * Dispatches button taps on the reset-phone screen by view id: one asks the fragment to request a
 * verification code, the other submits the reset, and other ids are ignored.
 */
package com.lorrorex.courser.fragment.user;

import android.view.View;

import com.ledsgxue.hjysd.R;

class ResetPhoneClickListener implements View.OnClickListener {
    final ResetPhoneFragment fragment;

    ResetPhoneClickListener(ResetPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_send_verify_code:
                fragment.requestVerifyCode();
                break;
            case R.id.reset_button:
                fragment.submitReset();
                break;
        }

    }
}
