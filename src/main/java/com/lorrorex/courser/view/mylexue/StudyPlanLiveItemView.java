/*
 * Renders one live-course row of a study plan on top of CourseView. initStubs inflates this row's
 * layout into the title stub and picks up its views, and bindData fills the title, date and time,
 * teacher, price and seat status from the LiveCourse stored by setData. bindData runs from
 * onFinishInflate, where no course is set yet so it does nothing, and again on each non-null
 * setData. Of the views this class wires, only the status text listens for clicks, and it acts
 * only in the replay state.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.view.course.CourseView;
import com.lorrorex.courser.view.widget.TeacherView;

public class StudyPlanLiveItemView extends CourseView implements View.OnClickListener{
    /**
     * Values compared with LiveCourse.live_status in updateSeatState and onClick.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_ENROLLING = 1;
    public static final int STATE_LIVE = 2;
    public static final int STATE_ENDED = 3;
    public static final int STATE_REPLAY = 4;

    private TextView statusText;
    private TextView headText;
    private TextView seatText;
    private View seatContainer;
    private View shortDivider;
    TextView priceText;
    ImageView buyTypeIcon;
    TeacherView teacherView;

    private LiveCourse liveCourse;
    private TextView descriptionText;

    public StudyPlanLiveItemView(Context context) {
        super(context);
    }

    public StudyPlanLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyPlanLiveItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        bindData();
    }

    public void setHeaderVisible(boolean isVisible) {
        // Toggles bottomLayout and hides bottomTitleView whatever the argument.
        bottomLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        bottomTitleView.setVisibility(View.GONE);
    }

    public void setFooterVisible(boolean isVisible) {
        liveHeadLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.livecourse_status_text:
                if(liveCourse != null && liveCourse.live_status == STATE_REPLAY) {
                    onLiveClick();
                }
                break;
        }
    }

    public void setData(LiveCourse liveCourse) {
        // A null course is ignored, keeping the previous course and its drawing.
        if(liveCourse != null) {
            this.liveCourse = liveCourse;

            bindData();
        }
    }

    @Override
    protected void bindData() {
        if(liveCourse != null) {
            if(!TextUtils.isEmpty(liveCourse.live_name)) {
                titleView.setPrefixedTitles(liveCourse.subject_short_name, liveCourse.live_name);
            }

            if(liveCourse.live_start_full != null) {
                // live_start_full is split on single spaces; with at least two parts, the first
                // two are joined with live_start and live_end, and with fewer parts the previous
                // time text stays.
                String[] temp_array = liveCourse.live_start_full.split(" ");
                if(temp_array.length >= 2) {
                    timeText.setText(temp_array[0] + "   " + temp_array[1] + "   " + liveCourse.live_start + "-" + liveCourse.live_end);
                }
            }

            coverImage.setVisibility(View.GONE);

            if(!org.apache.http.util.TextUtils.isEmpty(liveCourse.teacher_name)) {
                // The one TeacherView is removed and re-added on each bind, so the layout holds at
                // most one teacher child; teacher_icon is dereferenced whenever a name is present.
                teacherLayout.removeAllViews();
                teacherLayout.setVisibility(View.VISIBLE);
                teacherView.setTeacherName(liveCourse.teacher_name);
                if(!org.apache.http.util.TextUtils.isEmpty(liveCourse.teacher_icon.url)) {
                    teacherView.setTeacherImage(liveCourse.teacher_icon.url);
                } else {
                    teacherView.setTeacherImage(null);
                }
                teacherLayout.addView(teacherView);
            }

            int originalPrice = liveCourse.orig_price;
            int realPrice = liveCourse.real_price;

            // Price rule: the real price if positive, else the original if positive, else the free
            // label; for example, orig 99 and real 0 show 99, and both 0 show free and hide the
            // price icon.
            if (originalPrice > 0 || realPrice > 0) {
                buyTypeIcon.setImageResource(R.drawable.speciallist_price);
            }
            buyTypeIcon.setVisibility(originalPrice > 0 || realPrice > 0 ? VISIBLE : GONE);
            String priceExchanged = realPrice > 0 ? String.valueOf(realPrice) :
                    originalPrice <= 0 ? getContext().getResources().getString(R.string.course_card_cost_free) : String.valueOf(originalPrice);
            priceText.setText(priceExchanged);

            updateSeatState();
        }
    }

    @Override protected void initStubs(ViewStub layoutStub, ViewStub titleStub, ViewStub footerStub) {
        // Only the title stub is used; every view field below, including the reused TeacherView,
        // comes from this inflation.
        if (titleStub != null) {
            titleStub.setLayoutResource(R.layout.view_study_plan_live_itemview);
            View rootView = titleStub.inflate();
            descriptionText = (TextView)rootView.findViewById(R.id.livecourse_description);
            statusText = (TextView)rootView.findViewById(R.id.livecourse_status_text);
            seatText = (TextView)rootView.findViewById(R.id.livecourse_seat_text);
            headText = (TextView)rootView.findViewById(R.id.livecourse_head_text);
            seatContainer = rootView.findViewById(R.id.livecourse_seat_container);
            priceText = (TextView)rootView.findViewById(R.id.tvPrice);
            buyTypeIcon = (ImageView)rootView.findViewById(R.id.tvBuyType);

            statusText.setOnClickListener(this);
            shortDivider = rootView.findViewById(R.id.itemview_short_divider);
            // Built once with the application context and reused on every bind.
            teacherView = new TeacherView(CourserApplication.getAppContext());
        }
    }

    private void updateSeatState() {
        // Hides the seat area and head text first, then reveals the seat area only for bought
        // courses in the enrolling or live state.
        seatContainer.setVisibility(View.GONE);
        // 直播显示状态
        headText.setVisibility(View.GONE);
        // A null or empty status_str gives an empty seat text.
        seatText.setText(liveCourse.status_str == null || liveCourse.status_str.equals("") ? "" : liveCourse.status_str);
        seatText.setTextColor(getStatusColor(liveCourse.live_status));
        switch (liveCourse.live_status) {
            case STATE_NONE:
                // do nothing
                break;
            case STATE_ENROLLING: // 报名中
                if(liveCourse.has_bought) {
                    seatContainer.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_LIVE: // 直播中
                if(liveCourse.has_bought) {
                    seatContainer.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_ENDED: // 已结束
                // do nothing
                break;
            case STATE_REPLAY: // 直播录像
                // do nothing
                break;
        }
    }

    public void setDivider(boolean isHide) {
        // Passing true hides the short divider, false shows it.
        shortDivider.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    private String getStatusText(int status) {
        String rst;
        switch (status) {
            case STATE_ENROLLING: // 报名中
                rst = "报名中";
                break;
            case STATE_LIVE: // 直播中
                rst = "直播中";
                break;
            case STATE_ENDED: // 已结束
                rst = "已结束";
                break;
            case STATE_REPLAY: // 直播录像
                rst = "直播录像";
                break;
            default:
                rst = "未知";
                break;
        }
        return rst;
    }

    private int getStatusColor(int status) {
        return getContext().getResources().getColor(R.color.live_course_status_enroll_text_color);
    }

    private void onLiveClick() {

    }
}
