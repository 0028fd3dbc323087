/*
 * Fills a course summary card from a Course: the title with its subject prefix, an optional
 * teacher row, the first part of the live start string plus the duration, a watch count or
 * purchased label, and a price with its icon. setData stores the course and calls bindCourse.
 * Tapping the content container opens the course page by video_id. Only the one-argument
 * constructor inflates the layout; initViews then looks up the children of that layout and
 * registers the click listener.
 */
package com.lorrorex.courser.view.shop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.TeacherView;

/**
 * Displays course card, include course's basic information.
 *
 */

public class ProductDetailCourseNoImageItemCard extends RelativeLayout implements View.OnClickListener {
    RelativeLayout titleLayout;
    LinearLayout contentContainer;
    private LorrorexTitle title;
    private LinearLayout teacherContainer;
    private TextView priceView;
    private ImageView buyTypeIcon;
    private TextView countView;
    private TextView timeView;
    private ViewStub dividerStub;
    /**
     * Last course passed to setData; onClick reads its video_id, so a tap before any data is bound
     * does nothing.
     */
    private Course course;

    public ProductDetailCourseNoImageItemCard(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_product_detail_cardnoimage, this);
        initViews();
    }

    /**
     * Unlike the one-argument constructor, this does not inflate the layout, so initViews finds
     * children only if they are already present.
     */
    public ProductDetailCourseNoImageItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProductDetailCourseNoImageItemCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null argument is ignored, so the previously bound course and its display stay as they
     * were.
     */
    public void setData(final Course course) {
        if (course != null) {
            this.course = course;
            bindCourse();
        }
    }

    /*
     * Update display
      */
    private void bindCourse() {
        if (course == null) {
            clearData();
        } else {
            title.setPrefixedTitles(course.subject_short_name, course.video_title);
            // The teacher row is cleared, then rebuilt only when an icon URL exists.
            teacherContainer.removeAllViews();
            if (course.teacher_icon != null && course.teacher_icon.url != null) {
                TeacherView teacherView = new TeacherView(getContext());
                teacherView.setTeacherImage(course.teacher_icon.url);
                teacherView.setTeacherName(course.teacher_name);
                teacherContainer.addView(teacherView);
            }

            if (!TextUtils.isEmpty(course.live_start)) {
                // Only the part before the first space is kept: for "A B" the view shows "A", then
                // three spaces, then the video_duration formatted by secToTime.
                String[] timeStrings = course.live_start.split(" ");
                if (timeStrings.length >= 1) {
                    timeView.setText(timeStrings[0] + "   " + DateTimeUtils.secToTime(course.video_duration));
                }
            } else {
                timeView.setText("");
            }
            // A bought course still shows the watch count when both prices are zero or less; the
            // purchased label appears only for a bought course that has a price.
            if (course.bought) {
                if(course.real_diamond_price <= 0 && course.video_price <= 0){
                    countView.setText(String.format(
                            getContext().getResources().getString(R.string.course_card_watch_count_new_format), AppUtils.getCountText(course.watcher_count)));
                }else{
                    countView.setText("已购买");
                }
            } else {
                countView.setText(String.format(
                        getContext().getResources().getString(R.string.course_card_watch_count_new_format), AppUtils.getCountText(course.watcher_count)));
            }

            // Diamond price takes precedence over video price. real_diamond_price 5 with
            // video_price 3 gives the special price icon and text "5"; 0 and 3 gives the gold icon
            // and "3"; both zero gives the free icon and the free label.
            int iconResId = course.real_diamond_price > 0 ?
                    R.drawable.speciallist_price :
                    (course.video_price > 0 ? R.drawable.list_gold_icon : R.drawable.list_free_icon);
            buyTypeIcon.setImageResource(iconResId);
            priceView.setText(course.real_diamond_price > 0 ?
                    String.valueOf(course.real_diamond_price) :
                    (course.video_price > 0 ?
                            String.valueOf(course.video_price) : getContext().getResources().getString(R.string.course_card_cost_free)));

            // The icon is hidden only in the free case, where the price text already shows the
            // free label.
            buyTypeIcon.setVisibility(course.real_diamond_price > 0 ? VISIBLE : (course.video_price > 0 ? VISIBLE : GONE));
        }
    }

    private void clearData() {
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rltitle);
        title = (LorrorexTitle) findViewById(R.id.view_course_coursecard_title);
        teacherContainer = (LinearLayout) findViewById(R.id.llteachers);
        priceView = (TextView) findViewById(R.id.tvPrice);
        buyTypeIcon = (ImageView) findViewById(R.id.tvBuyType);
        countView = (TextView) findViewById(R.id.tvcount);
        timeView = (TextView) findViewById(R.id.tvtime);
        dividerStub = (ViewStub) findViewById(R.id.common_divider_root);
        contentContainer = (LinearLayout) findViewById(R.id.view_course_coursecard_content_container);
        // The listener is on the content container, not on the card itself, so taps outside that
        // container do nothing.
        contentContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_course_coursecard_content_container:
                if (course != null) {
                    PageNavigator.openCourseMainById(getContext(), course.video_id);
                }
                break;
            default:
                break;
        }
    }

    public void setDivider(boolean needDivider) {
        dividerStub.setVisibility(needDivider ? View.GONE : View.VISIBLE);
    }
}
