/*
 * One cell of the share panel, built in code as an icon above a small title. setData fills both
 * from a SharedPlatInfo and enables the cell only for an enabled platform.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrorex.courser.bean.SharedPlatInfo;

/**
 * 分享面板中的一个平台：图标加名称，未安装的平台显示灰色图标
 */
class SharedItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;

    SharedItemView(Context context) {
        this(context, null);
    }

    SharedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8 dp of vertical padding, e.g. 16 px at density 2.0; the title's top margin is half of
        // that.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setTextColor(Color.parseColor("#666666"));
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = padding / 2;
        addView(titleView, titleParams);
    }

    public void setData(SharedPlatInfo info) {
        // The field is picked by enable, so a disabled platform shows disenableImage.
        Object icon = info.enable ? info.sharedImage : info.disenableImage;
        // Only an Integer is used, as a drawable resource id; any other type, or null, clears the
        // image instead of leaving the previous one.
        if (icon instanceof Integer) {
            iconView.setImageResource((Integer) icon);
        } else {
            iconView.setImageDrawable(null);
        }
        // String.valueOf accepts any title type; a null title becomes empty text.
        titleView.setText(info.sharedTitle == null ? "" : String.valueOf(info.sharedTitle));
        // setEnabled changes this cell only; the icon and title keep their own enabled state.
        setEnabled(info.enable);
    }
}
