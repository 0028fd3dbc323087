package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Last row of a question paper: the submit entry. The list or page holding it handles the tap.
 */
public class CourseQuestionSubmitView extends LinearLayout {

    public CourseQuestionSubmitView(Context context) {
        super(context);
    }

    public CourseQuestionSubmitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseQuestionSubmitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
