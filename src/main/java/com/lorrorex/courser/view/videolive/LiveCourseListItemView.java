/*
 * List row for a live course. setData loads the cover through ImageRender and binds the name,
 * schedule text and status. onFinishInflate repeats the binding for any course already set.
 * updateStatus first hides the seat counter and sub-status line, then shows one of them depending
 * on the status code and whether the course was bought. Taps on the status text reach onClick,
 * which acts only for replay courses. setDivider switches between the long and short divider.
 */
package com.lorrorex.courser.view.videolive;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.util.ImageRender;

public class LiveCourseListItemView extends LinearLayout implements View.OnClickListener {

    private ImageView coverImage;
    private TextView nameText;
    private TextView descriptionText;
    private TextView statusText;
    private TextView subStatusText;
    private TextView seatText;
    private View seatContainer;

    /**
     * Compared against course.live_status. STATE_NONE and any unlisted code get the default status
     * text.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ENROLLING = 1;
    public static final int STATE_LIVE = 2;
    public static final int STATE_ENDED = 3;
    public static final int STATE_REPLAY = 4;


    private LiveCourse course;
    private View shortDivider;
    private View longDivider;

    public LiveCourseListItemView(Context context) {
        super(context);
        initViews();
    }

    public LiveCourseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LiveCourseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.livecourse_status_text:
                // With a null course or any other status, the tap is ignored.
                if (null != course && course.live_status == STATE_REPLAY) {
                    openReplay();
                }
                break;
        }
    }

    public void setData(LiveCourse liveCourse) {
        // A null course is ignored, leaving the previous binding in place.
        if (null != liveCourse) {
            this.course = liveCourse;
            // Without a cover object, the image view is not touched and keeps what it showed
            // before.
            if (null != this.course.live_cover) {
                ImageRender.getInstance().setImage(coverImage,
                        null == this.course.live_cover.url ? null : this.course.live_cover.url, 0);
            }
            bindInfo();
        }
    }

    private void bindInfo() {
        if (null != course) {
            if (!TextUtils.isEmpty(course.live_name)) {
                nameText.setText(org.apache.http.util.TextUtils.isEmpty(course.live_name) ? "" : course.live_name);
            }
            // The format resource receives date, start and end, in that order.
            descriptionText
                    .setText(String.format(
                            getContext().getResources().getString(R.string.live_courses_description_format),
                            course.live_date, course.live_start, course.live_end));

            updateStatus();
        }

    }

    /**
     * Clicks on the status text are delivered to this view's onClick.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_livecourse_list_itemview, this);

        coverImage = (ImageView) rootView.findViewById(R.id.livecourse_cover_imageview);
        nameText = (TextView) rootView.findViewById(R.id.livecourse_name);
        descriptionText = (TextView) rootView.findViewById(R.id.livecourse_description);
        statusText = (TextView) rootView.findViewById(R.id.livecourse_status_text);
        subStatusText = (TextView) rootView.findViewById(R.id.livecourse_sub_status_text);
        seatText = (TextView) rootView.findViewById(R.id.livecourse_seat_text);
        seatContainer = rootView.findViewById(R.id.livecourse_seat_container);

        statusText.setOnClickListener(this);
        shortDivider = rootView.findViewById(R.id.itemview_short_divider);
        longDivider = rootView.findViewById(R.id.itemview_long_divider);

    }

    private void updateStatus() {
        statusText.setText(getStatusText(course.live_status));
        statusText.setTextColor(getStatusColor(course.live_status));

        // Both optional views are hidden first, so a row rebound from an earlier course does not
        // keep that course's extra views.
        seatContainer.setVisibility(View.GONE);
        subStatusText.setVisibility(View.GONE);

        switch (course.live_status) {
            case STATE_ENROLLING:
                // While enrolling, bought courses show live_detail_has_enroll. Otherwise,
                // left_head above 0 shows the seat counter, and 0 or less shows
                // live_detail_enroll_full.
                if (course.has_bought) {
                    subStatusText.setVisibility(View.VISIBLE);
                    subStatusText.setText(R.string.live_detail_has_enroll);
                } else {
                    if (course.left_head > 0) {
                        seatContainer.setVisibility(View.VISIBLE);
                        // Enrolled count is total_head - left_head, clamped to the range 0 to
                        // total_head. For total 30 and left 12 this gives 18, shown as 已报名: 18/30.
                        int already = course.total_head - course.left_head;
                        if (already < 0) {
                            already = 0;
                        }
                        already = already > course.total_head ? course.total_head : already;
                        seatText.setText("已报名: " + already + "/" + course.total_head);
                    } else {
                        subStatusText.setVisibility(View.VISIBLE);
                        subStatusText.setText(R.string.live_detail_enroll_full);
                    }
                }
                break;
            // While live, only bought courses get the sub-status line. Ended and replay courses
            // show just the status text.
            case STATE_LIVE:
                if (course.has_bought) {
                    subStatusText.setVisibility(View.VISIBLE);
                    subStatusText.setText(R.string.live_detail_has_enroll);
                }
                break;

        }


    }

    //true显示长分隔线，否则显示短分隔线
    public void setDivider(boolean isNeed) {
        shortDivider.setVisibility(isNeed ? View.GONE : View.VISIBLE);
        longDivider.setVisibility(isNeed ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps codes 1 to 4 to display strings. 0 and any other code fall through to 未知.
     */
    private String getStatusText(int status) {
        String text = "未知";
        switch (status) {
            case STATE_ENROLLING:
                text = "报名中";
                break;
            case STATE_LIVE:
                text = "直播中";
                break;
            case STATE_ENDED:
                text = "已结束";
                break;
            case STATE_REPLAY:
                text = "直播录像";
                break;
        }
        return text;
    }

    /**
     * Returns the same color resource whatever the status.
     */
    private int getStatusColor(int status) {

        return getContext().getResources().getColor(R.color.live_course_status_enroll_text_color);
    }

    private void openReplay() {
    }
}
