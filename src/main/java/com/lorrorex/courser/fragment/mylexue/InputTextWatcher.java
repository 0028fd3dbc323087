/*
 * Recounts the upload text after every edit by calling the fragment's updateWordCount; the before
 * and after hooks do nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入文字监听器,用于每输入一个字符时更新相应的状态
 */
class InputTextWatcher implements TextWatcher {
    final WebUploadFileFragment fragment;

    InputTextWatcher(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*输入文字之前的状态*/
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /*输入文字过程中的变换*/
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // This runs on every change, including paste and deletion, so the count follows the
        // field's current contents.
        fragment.updateWordCount();
    }

    /*输入文字之后的变换*/
    @Override
    public void afterTextChanged(Editable editable) {

    }
}
