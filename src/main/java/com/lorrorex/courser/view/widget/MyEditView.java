/*
 * Edit text that drops its focus when the back key is released, before the input method handles
 * the key. The event still goes to super, so the back key keeps its usual effect.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 聊天输入框：输入法显示时按返回键先收起输入法并清除焦点
 */
public class MyEditView extends EditText {

    public MyEditView(Context context) {
        super(context);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
