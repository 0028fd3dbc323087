/*
 * Looks up an image and a progress tip among its inflated children and keeps the TestStatus passed
 * to setData.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.TestStatus;

public class CourseQuestionProgressView extends LinearLayout {
    private TestStatus status;
    private ImageView bigImage;
    private TextView progressTip;

    public CourseQuestionProgressView(Context context) {
        super(context);
    }

    public CourseQuestionProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseQuestionProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setData(TestStatus s) {
        this.status = s;
        if (null == status) {

        }
    }

    private void findViews() {
        bigImage = (ImageView) findViewById(R.id.coursetestfragment_big_imageview);
        progressTip = (TextView) findViewById(R.id.coursetestfragment_progress_tip);
    }
}
