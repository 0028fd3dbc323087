/*
 * Concrete wheel with no behaviour of its own: both constructors pass straight to AbstractWheel,
 * which already sets vertical orientation.
 */
package com.lorrorex.courser.view.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 纵向滚轮
 */
public class WheelVerticalView extends AbstractWheel {

    public WheelVerticalView(Context context) {
        super(context);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
