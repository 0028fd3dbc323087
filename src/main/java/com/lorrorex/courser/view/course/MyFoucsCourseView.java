/*
 * Extends CourseView into a followed-course row. It inflates a status stub holding bought and
 * not-bought containers, a watch count, a free label, a coin icon and two prices, then fills them
 * in bindData after the base binding. A single TeacherView, created with the application context,
 * is reused and re-added to teacherLayout on each bind. The price display picks the diamond price
 * first, then video_price, and falls back to a free label when both are zero or less. A
 * struck-through original price appears only when there is no diamond discount.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.view.widget.TeacherView;

/**
 * My focus course item view
 */
public class MyFoucsCourseView extends CourseView {
    TeacherView teacherView;
    private ImageView statusIcon;
    private TextView statusTip;
    private View boughtContainer;
    private View noBoughtContainer;
    private TextView watchCountText;
    private TextView freeText;
    private ImageView costCoinIcon;
    private TextView costCoinText;
    private TextView originCostCoinText;
    private String tagText;

    public MyFoucsCourseView(Context context) {
        super(context);
    }

    public MyFoucsCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFoucsCourseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initStubs(ViewStub coverStub, ViewStub statusStub, ViewStub extraStub) {
        // bindData uses these fields directly, so it relies on this stub being present.
        if (statusStub != null) {
            statusStub
                    .setLayoutResource(R.layout.view_course_courseview_my_status_stub);
            View statusStubView = statusStub.inflate();
            statusIcon = (ImageView) statusStubView
                    .findViewById(R.id.view_course_courseview_my_status_icon);
            statusTip = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_my_status_tip);

            boughtContainer = statusStubView
                    .findViewById(R.id.bought_container);
            noBoughtContainer = statusStubView
                    .findViewById(R.id.no_bought_container);

            watchCountText = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_watch_count);
            freeText = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_free);
            costCoinIcon = (ImageView) statusStubView
                    .findViewById(R.id.view_course_courseview_cost_coin_icon);
            costCoinText = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_cost_coin);
            originCostCoinText = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_origin_cost_coin);
            // Strike-through marks this text as the old price. Anti-aliasing is passed in the same
            // call because setFlags replaces all paint flags.
            originCostCoinText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Created once per view and reused on every bind instead of being rebuilt.
            teacherView = new TeacherView(CourserApplication.getAppContext());
        }

    }

    @Override
    protected void bindData() {
        super.bindData();
        /**老师*/
        if (course != null) {
            if (!TextUtils.isEmpty(course.teacher_name)) {
                teacherLayout.removeAllViews();
                // teacherLayout is made visible only when a name exists; an empty name leaves its
                // visibility as it was.
                teacherLayout.setVisibility(View.VISIBLE);
                teacherView.setTeacherName(course.teacher_name);

            } else {
                teacherView.setTeacherName("");
            }
            /**老师头像*/
            if (course.teacherIcon != null) {
                teacherLayout.removeAllViews();
                if (!TextUtils.isEmpty(course.teacherIcon.url)) {
                    teacherView.setTeacherImage(course.teacherIcon.url);
                } else {
                    // A null image is passed both when the icon object is missing and when its URL
                    // is empty.
                    teacherView.setTeacherImage(null);
                }
            } else {
                teacherLayout.removeAllViews();
                teacherView.setTeacherImage(null);
            }
            // Both teacherIcon branches above clear teacherLayout first, so the shared teacherView
            // is never added twice.
            teacherLayout.addView(teacherView);


            /**时间和时长*/
            if (!TextUtils.isEmpty(course.live_start)) {
                // Keeps the text before the first space of live_start, followed by three spaces
                // and the duration from secToTime. An empty live_start leaves the previous time
                // text in place.
                String[] start_time = course.live_start.split(" ");
                if (start_time.length >= 1) {
                    timeText.setText(
                            start_time[0]
                                    + "   "
                                    + DateTimeUtils.secToTime(
                                    course.video_duration));
                }

            }
            // The inherited learning-progress text is always hidden for this row, and the title
            // gets a border width of 1.
            learningProgressText.setVisibility(View.GONE);
            titleView.setBorderWidth(1);
            titleView.setPrefixedTitles(course.subject_short_name, course.video_title);
            // For a bought course, a paid course shows a fixed bought label and a free one shows
            // the watcher count. A course that is not bought always shows the count.
            boughtContainer.setVisibility(course.bought ? View.VISIBLE : View.GONE);
            if (course.bought) {
                if ((course.real_diamond_price > 0) || (course.video_price > 0)) {
                    watchCountText.setText(R.string.course_main_is_bought);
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
            /**价格*/

            if (course.real_diamond_price <= 0 && course.video_price <= 0) {
                costCoinIcon.setVisibility(View.GONE);
            } else {
                costCoinIcon.setVisibility(View.VISIBLE);
            }
            costCoinIcon.setImageResource(course.real_diamond_price > 0 ? R.drawable.home_money_red
                    : (course.video_price > 0 ? R.drawable.home_gold_yellow : R.drawable.home_gold_yellow));
            // 钻石价格(大于0才有)
            costCoinText.setTextColor(getContext().getResources().getColor(
                    course.real_diamond_price > 0 ? R.color.course_card_cost_diamond_color
                            : (course.video_price > 0 ? R.color.course_card_cost_coin_color
                            : R.color.course_card_cost_free_color)));
            // The diamond price wins over video_price. For example, diamond 0 and video 30 gives
            // the coin colour and the text 30; both at 0 or less gives the free string and the
            // free colour.
            costCoinText
                    .setText(course.real_diamond_price > 0 ? String
                            .valueOf(course.real_diamond_price)
                            : (course.video_price > 0 ? String
                            .valueOf(course.video_price) : getContext().getResources().getString(
                            R.string.course_card_cost_free)));

            // For free courses, the cost text is hidden and the separate free label is shown
            // instead, so the free string set above is not visible.
            if (course.real_diamond_price <= 0 && course.video_price <= 0) {
                costCoinText.setVisibility(View.GONE);
                freeText.setVisibility(View.VISIBLE);
            } else {
                costCoinText.setVisibility(View.VISIBLE);
                freeText.setVisibility(View.GONE);
            }

            // 原价
            if (course.diamond_price <= 0 || course.diamond_price <= course.real_diamond_price) {
                // This branch is reached when there is no diamond discount (diamond_price is 0 or
                // less, or not above real_diamond_price). The original price then shows only if
                // orig_price exceeds video_price; for example, orig 50 and video 30 shows 50
                // struck through.
                if (course.orig_price > course.video_price) {
                    originCostCoinText.setVisibility(View.VISIBLE);
                    originCostCoinText.setText(String.valueOf(course.orig_price));
                } else {
                    originCostCoinText.setVisibility(View.GONE);
                }
            } else {
                // A diamond discount hides the original price here.
                originCostCoinText.setVisibility(View.GONE);
            }

        }
    }

    public void setDivider(boolean showMarginBottom) {
    }
}
