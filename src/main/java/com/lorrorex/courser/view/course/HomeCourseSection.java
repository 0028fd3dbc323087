/*
 * Renders the header of a home module. It inflates view_course_homecoursesection, then fills a
 * title and a subtitle from MainContentData, turning null text into an empty string. A click on
 * the "more" area goes to a SectionMoreClickListener that holds this section. The divider line's
 * visibility is set from outside.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MainContentData;

public class HomeCourseSection extends LinearLayout {

    private TextView titleView;
    private TextView subtitleView;
    private LinearLayout moreLayout;
    View lineView;
    MainContentData data;

    public HomeCourseSection(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecoursesection, this);
        initViews();
    }

    public HomeCourseSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecoursesection, this);
        initViews();
    }


    public HomeCourseSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecoursesection, this);
        initViews();
    }

    /**
     * A null data is still stored, but the texts keep whatever they showed before.
     */
    public void setData(MainContentData data) {
        this.data = data;
        if (this.data != null) {
            titleView.setText(this.data.title == null ? "" : this.data.title);
            subtitleView.setText(this.data.card_description == null ? "" : this.data.card_description);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.view_course_homecourse_section_name);
        subtitleView = (TextView) findViewById(R.id.tvSubtitle);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        lineView = findViewById(R.id.vline);
        // The listener receives this section, and this section holds the current data field.
        moreLayout.setOnClickListener(new SectionMoreClickListener(this));
    }

    /**
     * HomeItem passes GONE for special and two-column modules and VISIBLE for the single-column
     * list.
     */
    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }
}
