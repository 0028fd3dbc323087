/*
 * Routes clicks in the phone binding form by view id: the send-code button asks the fragment for a
 * verification code, and the reset button submits the binding.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;

import com.ledsgxue.hjysd.R;

class BindPhoneClickListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    BindPhoneClickListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Clicks from any other view id match neither case and are ignored.
        switch (v.getId()) {
            case R.id.reset_send_verify_code:
                fragment.requestVerifyCode();
                break;
            case R.id.reset_button:
                fragment.submitBind();
                break;
        }
    }
}
