/*
 * Fills a live-course card from a Course: the title, a start-end time range, a price with its
 * icon, an enrolled-of-total head count while enrolling, the course's status text and an optional
 * teacher row. setData stores the course and calls bindCourse. Tapping the content container
 * builds a LiveCourse from the stored course and opens the course page for replays, or the live
 * detail page otherwise. As in the plain course card, only the one-argument constructor inflates
 * the layout before initViews looks up children.
 */
package com.lorrorex.courser.view.shop;

import android.content.Context;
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
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;
import com.lorrorex.courser.view.widget.TeacherView;

/**
 * Displays live course card, include course's basic information.
 */
public class ProductDetailLiveCourseNoImageItemCard extends RelativeLayout implements View.OnClickListener {
    /**
     * Values of live_status. Only STATE_ENROLLING and STATE_REPLAY change behaviour in bindCourse
     * and openLiveCourse; the others appear only in getStatusText.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ENROLLING = 1;
    public static final int STATE_IN_PROGRESS = 2;
    public static final int STATE_ENDED = 3;
    public static final int STATE_REPLAY = 4;
    RelativeLayout titleLayout;
    LinearLayout contentContainer;
    private LorrorexTitle title;
    private TextView timeView;
    private ImageView buyTypeIcon;
    private TextView priceView;
    private TextView countView;
    private ViewStub dividerStub;
    private LinearLayout teacherContainer;
    private TextView statusView;
    private Course course;

    public ProductDetailLiveCourseNoImageItemCard(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_product_detail_livecardnoimage, this);
        initViews();
    }

    public ProductDetailLiveCourseNoImageItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProductDetailLiveCourseNoImageItemCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Null is ignored, so the previous course stays bound and is still the one a later tap opens.
     */
    public void setData(final Course course) {
        if (course != null) {
            this.course = course;
            bindCourse();
        }
    }

    /*
     * Update view's display
     */
    private void bindCourse() {
        if (course == null) {
            clearData();
        } else {
            title.setPrefixedTitles(course.subject_short_name, course.video_title);
            // The two strings are joined with a hyphen exactly as given, without any parsing.
            String timeStr = course.live_start + "-" + course.live_end;
            timeView.setText(timeStr);
            // Same price precedence as the plain course card: diamond price first, then video
            // price, otherwise the free icon and the free label.
            int iconRes = course.real_diamond_price > 0 ? R.drawable.speciallist_price : (course.video_price > 0 ? R.drawable.list_gold_icon : R.drawable.list_free_icon);
            buyTypeIcon.setImageResource(iconRes);
            priceView.setText(course.real_diamond_price > 0 ? String.valueOf(course.real_diamond_price) : (course.video_price > 0 ? String.valueOf(course.video_price) : getContext().getResources().getString(R.string.course_card_cost_free)));

            buyTypeIcon.setVisibility(course.real_diamond_price > 0 ? View.VISIBLE : (course.video_price > 0 ? View.VISIBLE : View.GONE));

            int count = 0;
            if (course.live_status == STATE_ENROLLING) {
                // Enrolled count is the seats taken, total_head minus left_head, clamped to
                // 0..total_head. For example, total 30 with 12 left gives 18, shown as "18人/30人";
                // with 35 left it gives -5, which is clamped to 0.
                count = course.total_head - course.left_head;
                count = count < 0 ? 0 : count;
                count = count > course.total_head ? course.total_head : count;
                // Bought courses show no count even while enrolling. Every status other than
                // enrolling also clears the count text.
                if (course.bought) {
                    countView.setText("");
                } else {
                    if (count > 0) {
                        countView.setText(count + "人" + "/" + course.total_head + "人");
                    } else {
                        countView.setText("0" + "人" + "/" + course.total_head + "人");
                    }
                }
            } else {
                countView.setText("");
            }
            String statusStr = course.status_str;
            // Null and empty status both end up as an empty string. The text comes from the
            // course's status_str, not from getStatusText.
            statusView.setText(statusStr == null || statusStr.equals("") ? "" : statusStr);

            // The teacher row is rebuilt on each bind; a non-null teacher_icon is enough to add a
            // TeacherView.
            teacherContainer.removeAllViews();
            if (course.teacher_icon != null) {
                TeacherView teacherView = new TeacherView(getContext());
                teacherView.setTeacherImage(course.teacher_icon.url);
                teacherView.setTeacherName(course.teacher_name);
                teacherContainer.addView(teacherView);
            }
        }
    }

    private void clearData() {
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rltitle);
        title = (LorrorexTitle) findViewById(R.id.view_course_coursecard_title);
        timeView = (TextView) findViewById(R.id.tvtime);
        buyTypeIcon = (ImageView) findViewById(R.id.tvBuyType);
        countView = (TextView) findViewById(R.id.tvCount);
        priceView = (TextView) findViewById(R.id.tvPrice);
        statusView = (TextView) findViewById(R.id.tvlivestate);
        dividerStub = (ViewStub) findViewById(R.id.common_divider_root);
        contentContainer = (LinearLayout) findViewById(R.id.view_course_coursecard_content_container);
        contentContainer.setOnClickListener(this);
        teacherContainer = (LinearLayout) findViewById(R.id.llteachers);
    }


    private int getStatusTextColor(MainContentCourse course) {
        return getContext().getResources().getColor(R.color.live_course_status_broadcasting_text_color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_course_coursecard_content_container:
                if (course != null) {
                    // Only the id is carried over, and it is used as both video and live id.
                    // openLiveCourse routes on this new object's live_status, copied from the
                    // bound course's.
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

    /**
     * Replays open the regular course page by video_id. Every other status, including unknown
     * values, opens the live detail page with the whole LiveCourse.
     */
    private void openLiveCourse(LiveCourse course) {
        if (course != null) {
            if (course.live_status == STATE_REPLAY) {
                PageNavigator.openCourseMainById(getContext(), course.video_id);
            } else {
                PageNavigator.openLiveDetail(getContext(), course);
            }
        }
    }


    @SuppressWarnings("unused")
    private String getStatusText(int status) {
        String result;
        switch (status) {
            case STATE_ENROLLING:
                result = "报名中";
                break;
            case STATE_IN_PROGRESS:
                result = "上课中";
                break;
            case STATE_ENDED:
                result = "已结束";
                break;
            case STATE_REPLAY:
                result = "直播录像";
                break;
            default:
                result = "未知";
                break;
        }
        return result;
    }

    public void setDivider(boolean needDivider) {
        dividerStub.setVisibility(needDivider ? View.GONE : View.VISIBLE);
    }
}
