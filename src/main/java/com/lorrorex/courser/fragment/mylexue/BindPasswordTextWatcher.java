/*
 * Watches the password field of BindPasswordFragment and, after every edit, copies the text into
 * the fragment's password field and updates passwordSet and the head bar's right text colour. The
 * flag becomes true only when the text is non-empty, passes StringUtils.isPasswordCorrect and is 6
 * to 18 characters long; every other case sets it false and greys the right text with the disabled
 * colour.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.StringUtils;

import org.apache.http.util.TextUtils;

class BindPasswordTextWatcher implements TextWatcher {
    final BindPasswordFragment fragment;

    BindPasswordTextWatcher(BindPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored on each edit, so the fragment holds the latest text even when that text is
        // rejected below.
        fragment.password = s.toString();
        if (!TextUtils.isEmpty(fragment.password)) {
            if (StringUtils.isPasswordCorrect(fragment.password)) {
                // The bounds are inclusive: 6 and 18 characters pass, while 5 or 19 fail here even
                // after isPasswordCorrect accepted the text.
                if (fragment.password.length() < 6 || fragment.password.length() > 18) {
                    fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
                    fragment.passwordSet = false;
                } else {
                    // Valid case: the selector colour replaces the disabled colour and the flag
                    // marks the input as acceptable.
                    fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_bar_text_color_selector));
                    fragment.passwordSet = true;
                }
            } else {
                fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
                fragment.passwordSet = false;
            }
        } else {
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
            fragment.passwordSet = false;
        }
    }
}
