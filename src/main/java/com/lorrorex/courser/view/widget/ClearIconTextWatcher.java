/*
 * Text watcher for EditTextWithDel that ignores the before and during callbacks and asks the field
 * to refresh its clear icon once each edit is applied.
 */
package com.lorrorex.courser.view.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文字变化后刷新清除图标
 */
class ClearIconTextWatcher implements TextWatcher {

    final EditTextWithDel editText;

    ClearIconTextWatcher(EditTextWithDel editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.updateClearIcon();
    }
}
