/*
 * Text watcher whose work all happens after each edit; the two earlier hooks are left empty.
 */
package com.lorrorex.courser.fragment.feedback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 内容变化时更新剩余字数和发布按钮状态。
 */
class ContentTextWatcher implements TextWatcher {
    final FeedbackFragment fragment;

    ContentTextWatcher(FeedbackFragment fragment) {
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
        if (fragment.charNumText != null) {
            // The remaining count is maxContentLength minus the current length. With a limit of
            // 200 and 150 characters it shows 50; text over the limit gives a negative number.
            fragment.charNumText.setText(String.valueOf(fragment.maxContentLength - s.length()));
        }
        // The publish button updates even when the counter view is absent.
        fragment.updatePublishButton();
    }
}
