/*
 * Refreshes the RegisterFragment register button whenever the protocol check box changes.
 * isChecked is not forwarded, so refreshRegisterButton works from the fragment's own state.
 */
package com.lorrorex.courser.fragment.user;

import android.widget.CompoundButton;

class RegisterProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final RegisterFragment fragment;

    RegisterProtocolCheckListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.refreshRegisterButton();
    }
}
