package com.lorrorex.courser.activity.course;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorrorex.courser.util.StringUtils;

/**
 * Drops inserted text that contains emoji from the landscape danmaku box.
 */
class CourseInputFilter implements InputFilter {
    final CourseMainActivity activity;

    CourseInputFilter(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // null keeps the input, "" discards it.
        return (source == null || !StringUtils.isContainsEmoji(source.toString())) ? null : "";
    }
}
