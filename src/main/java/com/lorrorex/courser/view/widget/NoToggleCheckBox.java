/*
 * Because toggle is empty, a click leaves the checked state unchanged while the click listener
 * still runs.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 点击时自己不切换的复选框：勾选与否由它的点击监听调用 setChecked 决定
 * （下载列表编辑时的 download_course_del_check 就是这样切换的）。
 */
public class NoToggleCheckBox extends CheckBox {

    public NoToggleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void toggle() {
    }
}
