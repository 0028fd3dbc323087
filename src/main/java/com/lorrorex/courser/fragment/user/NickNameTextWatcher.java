/*
 * Revalidates ModifyNickNameFragment's nickname field after each edit, setting its hasChanged
 * flag, the tip line and the colour of the header bar's right text. Only afterTextChanged does any
 * work; the other two callbacks are empty.
 */
package com.lorrorex.courser.fragment.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.util.StringUtils;

import org.apache.http.util.TextUtils;

/**
 * 监听昵称是否输入
 */
class NickNameTextWatcher implements TextWatcher {

    final ModifyNickNameFragment fragment;

    NickNameTextWatcher(ModifyNickNameFragment fragment) {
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
        // hasChanged starts false on each edit. It becomes true only in the one branch where the
        // text differs from the signed-in user's name, is non-empty and passes
        // StringUtils.isNikenameCorrect.
        fragment.hasChanged = false;
        // Retyping the current user name counts as no change: the right header text gets the
        // disabled colour, and the tip text is left as it was.
        if (s.toString().equals(SignInUser.getInstance().getUserName())) {
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
        } else {
            if (TextUtils.isEmpty(s.toString())) {
                fragment.tipText.setText("");
                fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
            } else {
                // A non-empty name that fails isNikenameCorrect shows the error tip in its own
                // colour and keeps the header text disabled.
                if (!StringUtils.isNikenameCorrect(s.toString())) {
                    fragment.tipText.setText(R.string.register_nikename_empty_tip);
                    fragment.tipText.setTextColor(Color.parseColor("#ee2737"));
                    fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
                } else {
                    fragment.hasChanged = true;
                    // The selector colour replaces the disabled colour only when the new name is
                    // accepted.
                    fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_bar_text_color_selector));
                    fragment.tipText.setText("");
                }
            }
        }
    }
}
