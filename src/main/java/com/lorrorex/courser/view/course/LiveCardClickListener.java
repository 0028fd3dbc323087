package com.lorrorex.courser.view.course;

import android.view.View;

import com.ledsgxue.hjysd.R;

/**
 * Opens the live course of the tapped card of the row.
 */
class LiveCardClickListener implements View.OnClickListener {
    final HomeLiveCourseCardItem item;

    LiveCardClickListener(HomeLiveCourseCardItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.onCardClick(v.getId() == R.id.view_course_homecoursecard_left ? item.leftCourse : item.rightCourse);
    }
}
