/*
 * Checks RegisterGuideActivity's nickname field after each edit. The next button is enabled only
 * for a non-empty nickname that passes StringUtils.isNikenameCorrect, and a check icon shows
 * whether the text still equals the original nickname.
 */
package com.lorrorex.courser.activity.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;

import org.apache.http.util.TextUtils;

class RegisterGuideTextWatcher implements TextWatcher {

    final RegisterGuideActivity registerGuideActivity;

    RegisterGuideTextWatcher(RegisterGuideActivity registerGuideActivity) {
        this.registerGuideActivity = registerGuideActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i1, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 能点击按钮的条件是：非空并且昵称满足规则
        if (TextUtils.isEmpty(editable.toString())) {
            registerGuideActivity.nextButton.setEnabled(false);
        } else if (editable.length() > 0 && !StringUtils.isNikenameCorrect(editable.toString())) {
            // 按钮不可点，给用户提示
            registerGuideActivity.nextButton.setEnabled(false);
            // The warning toast fires on every edit while the name stays invalid, so typing
            // several more characters into a bad name shows it once per keystroke.
            registerGuideActivity.showToast(R.string.guide_nickname_error_tip, ToastManager.TOAST_TYPE.ATTENTION);
        } else {
            registerGuideActivity.nextButton.setEnabled(true);
        }

        // 昵称一致性处理
        if (registerGuideActivity.originalNickName != null) {
            if (registerGuideActivity.originalNickName.equals(editable.toString())) {
                registerGuideActivity.checkIcon.setVisibility(View.VISIBLE);
            } else {
                registerGuideActivity.checkIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
