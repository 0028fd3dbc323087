/*
 * Validates the new password on every edit in the reset-password screen and updates the fragment
 * to match. It stores the text in newPassword, sets canSubmit, recolors the header bar's right
 * text and switches the tip between an error message and the normal description.
 * ResetPasswordHeadBarListener reads canSubmit to decide whether to submit.
 */
package com.lorrorex.courser.fragment.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.StringUtils;

import org.apache.http.util.TextUtils;

class PasswordTextWatcher implements TextWatcher {
    final ResetPasswordFragment fragment;

    PasswordTextWatcher(ResetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing.
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing.
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.newPassword = s.toString();

        // Valid means non-empty, accepted by StringUtils.isPasswordCorrect, and 6 to 18 characters
        // inclusive. For example, a 5-character or a 19-character entry disables submit and shows
        // the empty-password tip.
        if (TextUtils.isEmpty(fragment.newPassword) || !StringUtils.isPasswordCorrect(fragment.newPassword) || fragment.newPassword.length() < 6 || fragment.newPassword.length() > 18) {
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
            fragment.canSubmit = false;
            fragment.tipText.setText(R.string.register_password_empty_tip);
            fragment.tipText.setTextColor(Color.parseColor("#ee2737"));

        } else {
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_bar_text_color_selector));
            fragment.canSubmit = true;
            fragment.tipText.setText(R.string.account_password_des);
            fragment.tipText.setTextColor(Color.parseColor("#787878"));
        }
    }


}
