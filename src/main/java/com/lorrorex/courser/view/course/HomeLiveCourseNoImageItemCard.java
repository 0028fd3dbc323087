/*
 * Binds one live course from a home-page module into an inflated card layout and opens that course
 * when the card is tapped. setData stores the course, and bindCourse fills the title, time range,
 * price, a sold-seat count, status text and at most one teacher entry. The card keeps only the
 * last non-null course. A tap on the content container copies the course's ids and live status
 * into a LiveCourse, logs a module analytics event, and sends the LiveCourse to either the course
 * main page or the live detail page, depending on that status.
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
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.TeacherView;

public class HomeLiveCourseNoImageItemCard extends RelativeLayout implements View.OnClickListener {

    private MainContentCourse course;
    // 标题Title
    private LorrorexTitle titleView;

    // 内容容器
    LinearLayout contentContainer;

    // 老师
    private LinearLayout teacherContainer;

    // 时间
    private TextView timeText;

    private TextView statusText;

    private TextView buyTypeText;
    // 已学人数
    private TextView countText;

    private TextView priceText;

    // 结尾样式
    LinearLayout tailContainer;

    RelativeLayout titleLayout;

    public HomeLiveCourseNoImageItemCard(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homelivecardnoimage, this);
        initViews();
    }

    public HomeLiveCourseNoImageItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homelivecardnoimage, this);
        initViews();
    }

    public HomeLiveCourseNoImageItemCard(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homelivecardnoimage, this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Null is ignored, which leaves the previously bound course and its views unchanged.
     */
    public void setData(MainContentCourse course) {
        if (course != null) {
            this.course = course;
            bindCourse();
        }
    }

    private void bindCourse() {
        if (course == null) {
            clearContent();
        } else {
            titleView.setPrefixedTitles(course.subject_short_name, course.video_title);
            // The start and end values are joined by a dash exactly as they are stored; no date
            // formatting is applied.
            timeText.setText(course.live_start + "-"
                    + course.live_end);
            // A diamond price of zero or less counts as free: the buy-type label is hidden and the
            // price text becomes a fixed label. Otherwise the price is shown as a number.
            if (course.real_diamond_price <= 0) {
                buyTypeText.setVisibility(GONE);
                priceText.setText("免费");
            } else {
                buyTypeText.setVisibility(VISIBLE);
                priceText.setText(course.real_diamond_price + "");
            }
            // The count is hidden by default, and only live_status 1 can show it; other statuses
            // match no case in the switch.
            countText.setVisibility(View.GONE);
            switch (course.live_status) {
                case 1:
                    // 已购买的用户，不显示已听人数
                    if (course.bought) {
                        countText.setVisibility(View.GONE);
                        break;
                    }

                    // The sold count is total_head minus left_head, clamped into 0..total_head.
                    // For example, a total of 50 with 12 left shows 38 of 50. When left_head is 0
                    // or less, the count stays hidden.
                    if (course.left_head > 0) {
                        int count = course.total_head - course.left_head;
                        count = count < 0 ? 0 : count;
                        count = count > course.total_head ? course.total_head : count;
                        if (count >= 0) {
                            countText.setText(count + "人/" + course.total_head
                                    + "人");
                            countText.setVisibility(View.VISIBLE);
                        } else {
                            countText.setText("");
                        }
                    } else {
                        countText.setVisibility(View.GONE);
                    }
                    break;
            }
            statusText.setText(course.status_str);

            // Teacher views are cleared before adding, so rebinding the same card does not stack
            // teachers. A TeacherView is added only when a teacher icon exists.
            teacherContainer.removeAllViews();
            if (course.teacher_icon != null) {
                TeacherView itemView = new TeacherView(
                        getContext());
                itemView.setTeacherImage(course.teacher_icon.url);
                itemView.setTeacherName(course.teacher_name);
                teacherContainer.addView(itemView);
            }

        }
    }

    private void clearContent() {
    }

    /**
     * This must run after the layout is inflated, because every field is looked up in it. Only the
     * content container gets this card as its click listener.
     */
    private void initViews() {
        titleLayout=(RelativeLayout) findViewById(R.id.rltitle);
        // 题目
        titleView = (LorrorexTitle) findViewById(R.id.view_course_coursecard_title);
        // 时间
        timeText = (TextView) findViewById(R.id.tvtime);
        // 试听类型
        buyTypeText = (TextView) findViewById(R.id.tvBuyType);
        //已听人数
        countText = (TextView) findViewById(R.id.tvCount);
        // 价钱
        priceText = (TextView) findViewById(R.id.tvPrice);
        //状态
        statusText = (TextView) findViewById(R.id.tvlivestate);
        // 整个内容容器
        contentContainer = (LinearLayout) findViewById(R.id.view_course_coursecard_content_container);
        contentContainer.setOnClickListener(this);

        teacherContainer = (LinearLayout) findViewById(R.id.llteachers);
        tailContainer = (LinearLayout) findViewById(R.id.vtail);

    }

    /**
     * Tail visibility is left to the caller; binding never changes it.
     */
    public void hideTail() {
        tailContainer.setVisibility(View.GONE);
    }

    public void showTail() {
        tailContainer.setVisibility(View.VISIBLE);
    }

    private int getBroadcastingTextColor(MainContentCourse mainCourse) {
        return getContext().getResources().getColor(
                R.color.live_course_status_broadcasting_text_color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_course_coursecard_content_container:
                // live_id is filled from video_id, so both ids in the LiveCourse hold the same
                // value.
                if (course != null) {
                    LiveCourse liveCourse = new LiveCourse();
                    liveCourse.video_id = course.video_id;
                    liveCourse.live_id = course.video_id;
                    liveCourse.live_status = course.live_status;
                    openLiveCourse(liveCourse);
                }
                break;
            default:
                break;
        }
    }

    private void openLiveCourse(LiveCourse liveCourse) {
        // This reads course.module_id, so it relies on onClick having already checked course for
        // null.
        CourserApplication.getAnalytics().onEvent("HomeModular_" + course.module_id);
        if (liveCourse != null) {
            // Status 4 routes to the course main page by video id; any other status opens the live
            // detail page with the LiveCourse.
            boolean isCourseLiveFinished = liveCourse.live_status == 4;
            if (isCourseLiveFinished) {
                PageNavigator.openCourseMainById(getContext(), liveCourse.video_id);
            } else {
                PageNavigator.openLiveDetail(getContext(), liveCourse);
            }
        }
    }
}
