/*
 * Builds a horizontal row for a teacher: a round avatar followed by a one-line name. init creates
 * both children in code, so the two constructors give the same layout, and the two setters then
 * fill the avatar and the name.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrorex.courser.util.ImageRender;

/**
 * 课程卡片上的老师：小圆头像加名字
 */
public class TeacherView extends LinearLayout {

    private CircularImage avatarView;
    private TextView nameView;

    public TeacherView(Context context) {
        super(context);
        init(context);
    }

    public TeacherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Sizes are given in dp and turned into pixels with the screen density. For example, at
     * density 2 the avatar is 40 px square and the name gets margins of 8 px on the left and 16 px
     * on the right.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        avatarView = new CircularImage(context);
        avatarView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        // The grey background shows until an image is loaded, and again after the image is
        // cleared.
        avatarView.setBackgroundColor(Color.parseColor("#DDDDDD"));
        int size = (int) (20 * density);
        addView(avatarView, new LayoutParams(size, size));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameView.setTextColor(Color.parseColor("#666666"));
        nameView.setSingleLine(true);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = (int) (4 * density);
        nameParams.rightMargin = (int) (8 * density);
        addView(nameView, nameParams);
    }

    /** null 或空地址时清除头像 */
    public void setTeacherImage(String url) {
        // Clearing the drawable matters when the view is reused, because it keeps an earlier
        // teacher's avatar from staying visible.
        if (url == null || url.length() == 0) {
            avatarView.setImageDrawable(null);
        } else {
            ImageRender.getInstance().setImage(avatarView, url, 0, 0);
        }
    }

    public void setTeacherName(String name) {
        // A null name becomes an empty string, so a reused view does not keep showing an earlier
        // name.
        nameView.setText(name == null ? "" : name);
    }
}
