/*
 * Shows one course of a home-page module as a card without a cover image. Each constructor
 * inflates view_course_homecardnoimage into this card. initViews then looks up the child views and
 * makes this card the click listener of the content container. setData stores a non-null course,
 * and bindData fills in the title, the price label, one teacher, the date and duration, and the
 * bought or watcher-count text. A click on the container logs an analytics event keyed by the
 * course's module_id and opens the course page by video_id. hideTail and showTail toggle the
 * bottom tail strip.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.TeacherView;

/**
 * Course card without a cover image. Every constructor inflates its own layout before looking
 * the child views up.
 */
public class HomeCourseNoImageItemCard extends RelativeLayout implements View.OnClickListener {

    RelativeLayout titleLayout;
    LinearLayout contentContainer;
    LinearLayout tailView;
    private LorrorexTitle titleView;
    private LinearLayout teachersLayout;
    private TextView timeView;
    private TextView buyTypeView;
    private TextView priceView;
    private TextView countView;

    public HomeCourseNoImageItemCard(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecardnoimage, this);
        initViews();
    }

    public HomeCourseNoImageItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecardnoimage, this);
        initViews();
    }

    public HomeCourseNoImageItemCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecardnoimage, this);
        initViews();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private MainContentCourse course;

    /**
     * A null argument is ignored, so the previously bound course stays on screen and bindData's
     * empty branch is never reached from here.
     */
    public void setData(MainContentCourse course) {
        if (course != null) {
            this.course = course;
            bindData();
        }
    }

    private void bindData() {
        if (course == null) {
            showEmpty();
        } else {
            titleView.setPrefixedTitles(course.subject_short_name, course.video_title);
            if (course.bought) {
                // A bought course with any nonzero price shows the buy-type label and
                // real_diamond_price as text. For example, diamond 0 and video 30 displays "0".
                if (course.real_diamond_price > 0 || course.video_price > 0) {
                    buyTypeView.setVisibility(VISIBLE);
                    priceView.setText("" + course.real_diamond_price);
                } else {
                    buyTypeView.setVisibility(GONE);
                    priceView.setText("免费");
                }
            } else {
                // For a course not yet bought, the diamond price wins. Only when it is zero does
                // video_price show. That branch leaves buyTypeView's visibility as the layout or
                // an earlier bind set it.
                if (course.real_diamond_price > 0) {
                    buyTypeView.setVisibility(VISIBLE);
                    priceView.setText(String.valueOf(course.real_diamond_price));
                } else {
                    if (course.video_price > 0) {
                        priceView.setText(String.valueOf(course.video_price));
                    } else {
                        buyTypeView.setVisibility(GONE);
                        priceView.setText("免费");
                    }
                }
            }
            // The teacher area is cleared first so that rebinding does not stack TeacherViews. At
            // most one is added, and only when teacher_icon is present.
            teachersLayout.removeAllViews();
            if (course.teacher_icon != null) {
                TeacherView teacherView = new TeacherView(getContext());
                teacherView.setTeacherImage(course.teacher_icon.url);
                teacherView.setTeacherName(course.teacher_name);
                teachersLayout.addView(teacherView);
            }
            if (course.live_start != null) {
                // Only the text before the first space is kept, so "X Y" shows "X" followed by the
                // formatted duration. A string made only of spaces splits into an empty array,
                // which the length check skips.
                String[] timeones = course.live_start.split(" ");
                if (timeones.length >= 1) {
                    timeView.setText(timeones[0] + "   " + DateTimeUtils.secToTime(course.video_duration));
                }
            }
            // This uses the same test as the paid-and-bought price case above. Such courses show
            // the purchased label instead of the number of learners.
            if (course.bought && (course.real_diamond_price > 0 || course.video_price > 0)) {
                countView.setText("已购买");
            } else {
                countView.setText(AppUtils.getCountText(course.watcher_count) + "人已学习");
            }
        }
    }

    private void showEmpty() {

    }

    /**
     * This must run after the inflate call in each constructor, because findViewById only searches
     * children already attached to this card.
     */
    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rltitle);
        titleView = (LorrorexTitle) findViewById(R.id.view_course_coursecard_title);
        teachersLayout = (LinearLayout) findViewById(R.id.llteachers);
        priceView = (TextView) findViewById(R.id.tvPrice);
        buyTypeView = (TextView) findViewById(R.id.tvBuyType);
        countView = (TextView) findViewById(R.id.tvcount);
        timeView = (TextView) findViewById(R.id.tvtime);
        contentContainer = (LinearLayout) findViewById(R.id.view_course_coursecard_content_container);
        // Only the content container is wired, so taps on the rest of the card do not open the
        // course.
        contentContainer.setOnClickListener(this);
        tailView = (LinearLayout) findViewById(R.id.vtail);
    }

    public void hideTail() {
        tailView.setVisibility(GONE);
    }

    public void showTail() {
        tailView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_course_coursecard_content_container) {
            // The course is null until setData receives a non-null value, so a click before that
            // does nothing.
            if (course != null) {
                CourserApplication.getAnalytics().onEvent("HomeModular_" + course.module_id);
                PageNavigator.openCourseMainById(getContext(), course.video_id);
            }
        }
    }
}
