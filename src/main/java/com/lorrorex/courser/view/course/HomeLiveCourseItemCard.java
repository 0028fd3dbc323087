/*
 * Shows one MainContentCourse as a live-lesson card in a two-column home row. Each constructor
 * inflates view_course_homelivecard and then runs initViews, which makes this card the click
 * listener of the content container. setData stores a non-null course. bindData then fills the
 * title, cover, a status text with its color and icon from the bought, live_status and price
 * fields, the subject tag and the teacher name. It then posts a LiveTitleLinesRunnable on the
 * title view. A container click builds a LiveCourse from the course's id and status and opens
 * either the course page or the live detail.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.CardTextListener;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class HomeLiveCourseItemCard extends RelativeLayout implements View.OnClickListener {

    RelativeLayout contentContainer;
    RelativeLayout titleLayout;
    CardTextListener textListener;
    TextView titleView;
    private TextView teacherNameView;
    private DynamicHeightImageView coverImage;
    private View coverDefaultView;
    private TextView statusView;
    private ImageView statusIcon;
    private ImageView liveIcon;
    private TextView tagView;

    public HomeLiveCourseItemCard(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homelivecard, this);
        initViews();
    }

    public HomeLiveCourseItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homelivecard, this);
        initViews();
    }

    public HomeLiveCourseItemCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homelivecard, this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private MainContentCourse course;

    public void setData(MainContentCourse course) {
        // Null is ignored, so the earlier binding stays visible.
        if (course != null) {
            this.course = course;
            bindData();
        }
    }

    private void bindData() {
        if (course == null) {
            showEmpty();
        } else {
            titleView.setText(course.video_title);
            ImageRender.getInstance().setImage(coverImage, course.video_cover == null ? null : course.video_cover.url, R.color.transparent);
            // statusText, statusColor and statusIconRes run the same bought, live_status and price
            // checks, so the label, its color and its icon always agree.
            statusView.setText(statusText(course));
            statusView.setTextColor(statusColor(course));
            // A resource id of 0 means a free course that has not been bought, and that case shows
            // no icon.
            if (statusIconRes(course) == 0) {
                statusIcon.setVisibility(GONE);
            } else {
                statusIcon.setImageResource(statusIconRes(course));
                statusIcon.setVisibility(VISIBLE);
            }
            // An empty or null subject name hides the tag, so no empty badge is drawn.
            if (!TextUtils.isEmpty(course.video_subject_name)) {
                tagView.setText(course.video_subject_name);
                tagView.setVisibility(VISIBLE);
            } else {
                tagView.setVisibility(GONE);
            }
            liveIcon.setVisibility(VISIBLE);
            teacherNameView.setText(course.teacher_name == null ? "" : course.teacher_name);
            // The line check is posted and runs later on the UI thread, not during binding.
            getTitleLines();
        }
    }

    public void getTitleLines() {
        if (titleView != null) {
            // HomeItem sets the text listener after the card is bound and added. The posted
            // runnable runs only after that call returns.
            titleView.post(new LiveTitleLinesRunnable(this));
        }

    }

    public void setTextViewListener(CardTextListener listener) {
        this.textListener = listener;
    }

    /**
     * Both values of three give a 60dp title area.
     */
    public void setTitleHeight(boolean three) {
        if (three) {
            titleLayout.getLayoutParams().height = DeviceUtils.dip2px(getContext(), 60);
        } else {
            titleLayout.getLayoutParams().height = DeviceUtils.dip2px(getContext(), 60);
        }
    }

    private void showEmpty() {

    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rltitle);
        titleView = (TextView) findViewById(R.id.view_course_coursecard_title);
        coverImage = (DynamicHeightImageView) findViewById(R.id.view_course_coursecard_imageview);
        coverDefaultView = findViewById(R.id.view_course_coursecard_imageview_default);
        statusIcon = (ImageView) findViewById(R.id.img_course_coursecard_status);
        statusView = (TextView) findViewById(R.id.view_course_coursecard_status);
        contentContainer = (RelativeLayout) findViewById(R.id.view_course_coursecard_content_container);
        contentContainer.setOnClickListener(this);
        tagView = (TextView) findViewById(R.id.tvTag);
        liveIcon = (ImageView) findViewById(R.id.imgLive);
        teacherNameView = (TextView) findViewById(R.id.tvTeacherName);

    }

    private String statusText(MainContentCourse course) {
        // For example: bought and live_status 2 gives the join-now label; bought with any other
        // status gives the enrolled label. If not bought and both prices are 0 or less, it shows
        // the free label. If not bought with diamond 0 and video 25, it shows "25", since the
        // diamond price is used only when it is positive.
        return course.bought && course.live_status == 2 ? "立即上课" : ((course.bought && course.live_status != 2 ? "已报名" : (course.real_diamond_price <= 0 && course.video_price <= 0 ? "免费"
                : (course.real_diamond_price > 0 ? ("" + course.real_diamond_price) : ("" + course.video_price)))));
    }

    private int statusColor(MainContentCourse course) {
        int colorId;
        // Both halves together reduce to course.bought. Bought courses get the broadcasting color,
        // all others the title-bar color.
        if ((course.bought && course.live_status == 2) || (course.bought && course.live_status != 2)) {
            colorId = R.color.live_course_status_broadcasting_text_color;
        } else {
            colorId = R.color.page_title_bar_normal_text_color;
        }
        return getContext().getResources().getColor(colorId);
    }

    private int statusIconRes(MainContentCourse course) {
        int drawableRes;
        // Bought and live uses the lesson icon, and bought otherwise uses the application icon.
        // Free and not bought gives 0, meaning no icon. A paid course gets the red money icon for
        // a diamond price or the gold icon for a video-only price.
        if (course.bought && course.live_status == 2) {
            drawableRes = R.drawable.home_video_lesson;
        } else if (course.bought && course.live_status != 2) {
            drawableRes = R.drawable.home_video_application;
        } else if (course.real_diamond_price <= 0 && course.video_price <= 0) {
            drawableRes = 0;
        } else {
            drawableRes = course.real_diamond_price > 0 ? R.drawable.home_money_red : R.drawable.home_gold_yellow;
        }
        return drawableRes;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_course_coursecard_content_container) {
            if (course != null) {
                // video_id is copied into both video_id and live_id. live_status is kept so
                // openCourse can tell a replay from a live session.
                LiveCourse liveCourse = new LiveCourse();
                liveCourse.video_id = course.video_id;
                liveCourse.live_id = course.video_id;
                liveCourse.live_status = course.live_status;
                openCourse(liveCourse);
            }
        }
    }

    private void openCourse(LiveCourse liveCourse) {
        // The event is logged before the null check, using this card's own course's module_id.
        CourserApplication.getAnalytics().onEvent("HomeModular_" + course.module_id);
        if (liveCourse != null) {
            // status 4 is a recorded replay
            if (liveCourse.live_status == 4) {
                PageNavigator.openCourseMainById(getContext(), liveCourse.video_id);
            } else {
                PageNavigator.openLiveDetail(getContext(), liveCourse);
            }
        }
    }
}
