/*
 * Fills a teacher's course list row with the title, the start text plus duration, a watch count or
 * bought label, and a price with its icon. The views are looked up in onFinishInflate, so the card
 * must come from an XML layout that already contains them. setData keeps the last non-null course
 * and binds it. The price text and icon prefer real_diamond_price, then video_price, and fall back
 * to the free string.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.widget.TabListView.TagItem;
import com.lorrorex.courser.view.widget.TabListView.TagListView;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseListCard extends RelativeLayout {

    private TextView titleText;
    private TextView timeText;
    private TextView watchCountText;
    private TextView costText;
    private ImageView costIcon;
    private TagListView tagListView;
    private Course course;
    private String subjectName;
    private ViewStub dividerStub;
    private List<TagItem> tags = new ArrayList<TagItem>();

    public TeacherCourseListCard(Context context) {
        super(context);
    }

    public TeacherCourseListCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views exist only from this point, so initViews cannot run in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setSubjectName(String name) {
        subjectName = name;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(Course course) {
        if (course != null) {
            this.course = course;
            bindCourse();
        }
    }

    /**
     * true hides the divider stub and false shows it; showing a ViewStub inflates it on first use.
     */
    public void setDivider(boolean divider) {
        dividerStub.setVisibility(divider ? View.GONE : View.VISIBLE);
    }

    private void bindCourse() {
        if (course == null) {
            clearContent();
        } else {
            titleText.setText(course.video_title + "");

            if (!TextUtils.isEmpty(course.live_start)) {
                // Only the text before the first space is shown, followed by the duration from
                // secToTime. An empty live_start clears the time text.
                String[] start_time = course.live_start.split(" ");
                if (start_time.length >= 1) {
                    timeText.setText(
                            start_time[0]
                            + "   "
                                    + DateTimeUtils.secToTime(
                                            course.video_duration));
                }

            } else {
                timeText.setText("");
            }

            // A bought paid course shows a fixed bought label; a free course or one not bought
            // shows the formatted watcher count instead.
            if (course.bought) {
                if ((course.real_diamond_price > 0) || (course.video_price > 0)) {
                    watchCountText.setText("已购买");
                } else {
                    watchCountText
                            .setText(String.format(getContext().getResources().getString(
                                    R.string.course_card_watch_count_new_format),
                                    AppUtils.getCountText(course.watcher_count)));
                }

            } else {
                watchCountText
                        .setText(String.format(getContext().getResources().getString(
                                R.string.course_card_watch_count_new_format),
                                AppUtils.getCountText(course.watcher_count)));
            }

            // Each price-based choice tests the diamond price first. For example, diamond 0 and
            // video 20 gives the gold icon and the text 20; both at 0 or less gives the free icon
            // and the free string.
            costIcon.setImageResource(course.real_diamond_price > 0 ? R.drawable.speciallist_price
                    : (course.video_price > 0 ? R.drawable.list_gold_icon : R.drawable.list_free_icon));
            costText
                    .setText(course.real_diamond_price > 0 ? String
                            .valueOf(course.real_diamond_price)
                            : (course.video_price > 0 ? String
                            .valueOf(course.video_price) : getContext().getResources().getString(
                            R.string.course_card_cost_free)));
            // The icon is hidden for free courses, even though a free drawable was set just above.
            costIcon.setVisibility(course.real_diamond_price > 0 || course.video_price > 0 ? View.VISIBLE : View.GONE);

        }
    }

    private void clearContent() {
    }

    /**
     * dividerStub must exist in the layout, because setDivider uses it without a check.
     */
    private void initViews() {
        // 课程名称
        titleText = (TextView) findViewById(R.id.view_course_coursecard_title);
        // 时间
        timeText = (TextView) findViewById(R.id.view_course_coursecard_time);

        costIcon = (ImageView) findViewById(R.id.view_course_coursecard_cost_coin_icon);
        costText = (TextView) findViewById(R.id.view_course_coursecard_cost_coin);
        watchCountText = (TextView) findViewById(R.id.view_course_coursecard_already_study);
        dividerStub = (ViewStub) findViewById(R.id.common_divider_root);
    }
}
