/*
 * After each edit of RegisterSettingFragment's nickname field, stores the text and sets
 * nicknameValid from StringUtils.isNikenameCorrect. The tip switches between the error text and
 * the normal description, each with its own colour. refreshSubmitState is called last, so the
 * fragment sees the updated flag.
 */
package com.lorrorex.courser.fragment.user;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.StringUtils;

class SettingNickNameTextWatcher implements TextWatcher {

    final RegisterSettingFragment fragment;

    SettingNickNameTextWatcher(RegisterSettingFragment fragment) {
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
        fragment.nickname = s.toString();
        // There is no separate empty check and no comparison with the current user name; the
        // result rests only on isNikenameCorrect.
        if (!StringUtils.isNikenameCorrect(fragment.nickname)) {
            fragment.nicknameValid = false;
            fragment.nicknameTip.setText(R.string.register_nikename_empty_tip);
            fragment.nicknameTip.setTextColor(Color.parseColor("#ee2737"));
        } else {
            fragment.nicknameValid = true;
            fragment.nicknameTip.setText(R.string.account_nikename_des);
            fragment.nicknameTip.setTextColor(Color.parseColor("#787878"));
        }
        fragment.refreshSubmitState();
    }
}
