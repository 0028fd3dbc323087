/*
 * A TextView that shows a course title, optionally led by one or more prefix labels drawn as boxed
 * characters. setPrefixedTitles builds a SpannableString. The joined prefixes get a smaller size
 * and a BoxedTextSpan configured from this view's space, padding and borderWidth. The title part
 * is bold, black and 16 dp. The setters take effect only on the next setPrefixedTitles call,
 * because each call copies the current values into a new span.
 */
package com.lorrorex.courser.view.title;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程标题
 */
@SuppressLint("AppCompatCustomView")
public class LorrorexTitle extends TextView {
    private static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * 标题内部的课程类型
     */
    private double courseTypeInNormalPercent = 0.74;
    private int space = 10;// 中间空格
    private int padding = 2;
    private double borderWidth = 1.8;

    public LorrorexTitle(Context context) {
        super(context);
        init(context, null);
    }

    public LorrorexTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LorrorexTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public double getCourseTypeInNormalPercent() {
        return courseTypeInNormalPercent;
    }

    public void setCourseTypeInNormalPercent(double courseTypeInNormalPercent) {
        this.courseTypeInNormalPercent = courseTypeInNormalPercent;
    }

    private void init(Context context, AttributeSet attrs) {
        this.setEllipsize(TextUtils.TruncateAt.END);
        if (isInEditMode() || attrs != null) {
            return;
        }
    }

    public int getSpace() {
        return space;
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Stores the box padding handed to BoxedTextSpan. This single-argument overload leaves the
     * view's own padding untouched.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public double getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(double borderWidth) {
        this.borderWidth = borderWidth;
    }

    /**
     * A null or empty prefix becomes a null list, so setPrefixedTitles takes its plain-title
     * branch.
     */
    public void setPrefixedTitle(String prefixTitle, String title) {
        List<String> prefixTitles = new ArrayList<>();
        if (!TextUtils.isEmpty(prefixTitle)) {
            prefixTitles.add(prefixTitle);
        } else {
            prefixTitles = null;
        }
        setPrefixedTitles(prefixTitles, title);
    }

    /**
     * Prefixes are joined in list order and placed in front of the title. The prefix region is
     * taken as all characters of the joined prefixes.
     */
    public void setPrefixedTitles(List<String> prefixTitles, String title) {
        if (null != prefixTitles && prefixTitles.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (String item : prefixTitles) {
                sb.append(item);
            }
            SpannableString ss = new SpannableString(sb.toString() + title);

            // The whole string is sized at 16 dp. The title part, from sb.length() to the end, is
            // then made bold and black.
            ss.setSpan(new AbsoluteSizeSpan(DEFAULT_TEXT_SIZE, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new StyleSpan(Typeface.BOLD), sb.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.BLACK), sb.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Prefix size is 16 × courseTypeInNormalPercent dp cast to int, so the default 0.74
            // gives 11.84, which truncates to 11 dp.
            ss.setSpan(new AbsoluteSizeSpan((int) (16 * courseTypeInNormalPercent), true), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            BoxedTextSpan span = new BoxedTextSpan();
            span.setPadding(padding);
            span.setStrokeWidth(borderWidth);
            span.setExtraWidth(space);
            // EXCLUSIVE_INCLUSIVE lets text inserted right at the end of the prefix join the boxed
            // span.
            ss.setSpan(span, 0, sb.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            setText(ss);
        } else {
            // With no prefixes and a null title, nothing is set and the previous text stays.
            if (null != title) {
                SpannableString ss = new SpannableString(title);
                ss.setSpan(new StyleSpan(Typeface.BOLD), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DEFAULT_TEXT_SIZE, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(ss);
            }
        }
    }
}
