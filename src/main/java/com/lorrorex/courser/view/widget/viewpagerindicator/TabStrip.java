/*
 * A horizontal LinearLayout created without attributes, so its look comes only from the style
 * passed as defStyle.
 */
package com.lorrorex.courser.view.widget.viewpagerindicator;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 横向排列标签的容器，样式取自 defStyle 属性
 */
public class TabStrip extends LinearLayout {

    public TabStrip(Context context, int defStyle) {
        super(context, null, defStyle);
        setOrientation(HORIZONTAL);
    }
}
