/*
 * Tracks the tallest height seen and reports the keyboard as shown when the current height is more
 * than a quarter below that maximum.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 根据自身高度的变化判断输入法是否弹出：高度比最大高度少了超过四分之一时认为输入法显示
 */
public class SoftOperatorRelativaLayout extends RelativeLayout {

    private int maxHeight = 0;
    private boolean keyboardShown = false;

    public SoftOperatorRelativaLayout(Context context) {
        super(context);
    }

    public SoftOperatorRelativaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            // 横竖屏切换后重新记录
            maxHeight = h;
        }
        if (h > maxHeight) {
            maxHeight = h;
        }
        // With a maximum of 1920, a height of 1100 is 820 short, which is over 480, so the
        // keyboard counts as shown. A height of 1800 is only 120 short, so it counts as hidden.
        keyboardShown = maxHeight > 0 && (maxHeight - h) > maxHeight / 4;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }
}
