/*
 * A home-grid row holding two HomeCourseCard children. bind hands one Course to each card, and
 * onFinishInflate looks the cards up and gives them one shared CardClickListener built around this
 * row.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;

public class HomeCourseCardItem extends RelativeLayout {
    private HomeCourseCard leftCard, rightCard;
    private View divider;

    /**
     * Package-visible, and replaced on every bind, null included.
     */
    Course leftCourse;
    Course rightCourse;

    /**
     * One listener instance serves both cards.
     */
    private OnClickListener itemClickListener = new CardClickListener(this);

    public HomeCourseCardItem(Context context) {
        super(context);
    }

    public HomeCourseCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(Course left, Course right) {
        leftCourse = left;
        rightCourse = right;
        // A null course makes its card INVISIBLE rather than GONE, so the card still takes up its
        // space in the row.
        if (leftCourse == null) {
            leftCard.setVisibility(View.INVISIBLE);
        } else {

            leftCard.setVisibility(View.VISIBLE);
            leftCard.setData(left);
        }
        if (rightCourse == null) {
            rightCard.setVisibility(View.INVISIBLE);
        } else {
            rightCard.setVisibility(View.VISIBLE);
            rightCard.setData(right);
        }
    }

    public void setDivider(boolean visible) {
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initViews();
    }

    private void initViews() {
        leftCard = (HomeCourseCard) findViewById(R.id.view_course_homecoursecard_left);
        rightCard = (HomeCourseCard) findViewById(R.id.view_course_homecoursecard_right);
        divider = findViewById(R.id.view_course_homecoursecard_bottom_line);
        leftCard.setOnClickListener(itemClickListener);
        rightCard.setOnClickListener(itemClickListener);
    }

}
