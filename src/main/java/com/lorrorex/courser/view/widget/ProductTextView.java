/*
 * Text view limited to two lines ending in an ellipsis. These settings are applied after the super
 * constructor, so they override the same attributes set in XML.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 商品名称：最多两行，超出部分以省略号结尾
 */
public class ProductTextView extends TextView {

    public ProductTextView(Context context) {
        super(context);
        init();
    }

    public ProductTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
