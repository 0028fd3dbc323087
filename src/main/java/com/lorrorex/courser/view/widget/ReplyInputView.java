/*
 * Horizontal white bar with 10 dp padding, whose input field is looked up by id after inflation.
 * showInput focuses the field and requests the soft keyboard. clearInput empties the field, drops
 * focus and hides the keyboard.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;

/**
 * 回复输入框，布局中含输入框、字数和发送按钮：showInput 取得焦点并弹出输入法，clearInput 清空文字并收起输入法
 */
public class ReplyInputView extends LinearLayout {

    private EditText inputView;

    public ReplyInputView(Context context) {
        super(context);
        init(context);
    }

    public ReplyInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookup happens here. showInput and
        // clearInput need a layout that contains et_sendmessage.
        inputView = (EditText) findViewById(R.id.et_sendmessage);
    }

    public void showInput() {
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT only requests the keyboard. The null check skips the request when no
            // input method service is returned.
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void clearInput() {
        inputView.setText("");
        inputView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }
}
