/*
 * Hides the soft keyboard when the user presses the keyboard's Done action in a field of the
 * upload fragment.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeDoneListener implements TextView.OnEditorActionListener {
    final WebUploadFileFragment fragment;

    ImeDoneListener(WebUploadFileFragment ref) {
        fragment = ref;
    }

    /*软键盘 `完成` 按钮监听事件被触发
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only Done returns true, which consumes that action; every other action returns false and
        // keeps the system's default handling.
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                fragment.hideSoftInput();
                handled = true;
                break;
        }
        return handled;
    }
}
