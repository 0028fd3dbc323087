/*
 * After each edit to the ResetVerifyFragment code field, updates three things together: the color
 * of the head bar's right text, the codeSent flag and the error text.
 */
package com.lorrorex.courser.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;

import org.apache.http.util.TextUtils;

class ResetVerifyCodeTextWatcher implements TextWatcher {
    final ResetVerifyFragment fragment;

    ResetVerifyCodeTextWatcher(ResetVerifyFragment fragment) {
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
        // Exactly four characters enables submit and clears the error; any other length, e.g. 0, 3
        // or 5, disables it. ResetVerifyHeadBarListener checks codeSent before submitting.
        if (TextUtils.isEmpty(s.toString()) || s.toString().length() != 4) {
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
            // codeSent is rewritten from the current text on every edit. For example, deleting one
            // character from a complete four-character code turns it back to false and shows
            // verify_fiald_tip again.
            fragment.codeSent = false;
            fragment.errorText.setText(R.string.verify_fiald_tip);
        } else {
            // Each branch sets the color, the flag and the error text, so no value left over from
            // an earlier edit survives.
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_bar_text_color_selector));
            fragment.codeSent = true;
            fragment.errorText.setText("");
        }

    }


}
