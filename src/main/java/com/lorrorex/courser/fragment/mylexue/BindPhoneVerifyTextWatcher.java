/*
 * Watches the verification code field and, after each edit, sets the head bar's next-step button
 * color, the fragment's codeSent flag and the error tip according to whether exactly four
 * characters are entered.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;

import org.apache.http.util.TextUtils;

class BindPhoneVerifyTextWatcher implements TextWatcher {
    final BindPhoneVerifyFragment fragment;

    BindPhoneVerifyTextWatcher(BindPhoneVerifyFragment fragment) {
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
        // 设置下一步按钮的状态
        if (!TextUtils.isEmpty(s.toString()) && s.toString().length() == 4) {
            fragment.headBar.getRightTextView().setTextColor(
                    fragment.getResources().getColor(R.color.header_bar_text_color_selector));
            fragment.codeSent = true;
            fragment.errorTip.setText("");
        } else {
            fragment.headBar.getRightTextView().setTextColor(
                    fragment.getResources().getColor(R.color.header_disenable_color));
            fragment.codeSent = false;
            fragment.errorTip.setText(R.string.verify_fiald_tip);
        }
    }
}
