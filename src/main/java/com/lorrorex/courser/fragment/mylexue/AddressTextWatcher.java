/*
 * Enforces the 50-character cap on the detailed-address field by trimming the text after each
 * edit.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorrorex.courser.util.ToastManager;

/**
 * 详细地址最多 50 个字，超出部分截掉并提示。
 */
class AddressTextWatcher implements TextWatcher {
    private static final int MAX_LENGTH = 50;
    final MyAddressDetailFragment fragment;

    AddressTextWatcher(MyAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            // Deleting from index 50 to the end keeps the first 50 characters, so a paste that
            // makes 63 loses the last 13. The delete calls this watcher again, but the length is
            // then 50 and nothing more happens.
            s.delete(MAX_LENGTH, s.length());
            ToastManager.getInstance().showToastCenter(fragment.getActivity(),
                    "详细地址最多" + MAX_LENGTH + "个字", ToastManager.TOAST_TYPE.ATTENTION);
        }
    }
}
