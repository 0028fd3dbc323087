/*
 * Validates ModifySchoolFragment's school field after each edit, copying the text into the
 * fragment's school field and setting modified, the tip text and the colour of the header's right
 * text.
 */
package com.lorrorex.courser.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.ledsgxue.hjysd.R;

import org.apache.http.util.TextUtils;

/**
 * 监听学校是否输入
 */
class SchoolTextWatcher implements TextWatcher {

    final ModifySchoolFragment fragment;

    SchoolTextWatcher(ModifySchoolFragment fragment) {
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
        // The text is stored on every edit, even when it is then rejected.
        fragment.school = s.toString();
        // Fewer than 2 characters counts as missing. For example, "A" shows the empty tip and
        // leaves modified false, while "AB" clears the tip and sets it true.
        if (TextUtils.isEmpty(fragment.school) || fragment.school.length() < 2) {
            fragment.tipText.setText(R.string.register_school_empty_tip);
            fragment.modified = false;
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_disenable_color));
        } else {
            fragment.tipText.setText("");
            fragment.modified = true;
            fragment.headBar.getRightTextView().setTextColor(fragment.getResources().getColor(R.color.header_bar_text_color_selector));
        }
    }
}
