/*
 * Extends CourseView for a teacher's course list. It inflates a cover stub holding a bought mark
 * and a playing tip, and a status stub holding a watch count and price, then fills them after the
 * base binding. setCurrentPlaying switches the cover overlay between the playing tip and the
 * bought mark, so the two never show together. The price shows the diamond price first, then
 * video_price, and otherwise the free string.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.AppUtils;

/**
 * Teacher course view
 */
public class TeacherCourseView extends CourseView {

    private TextView watchCountText;
    private TextView costText;
    private ImageView costCoinIcon;
    private ImageView boughtMark;
    private View playingTip;

    public TeacherCourseView(Context context) {
        super(context);
    }

    public TeacherCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeacherCourseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This reads course.bought, so it needs a bound course. While playing, the bought mark is
     * hidden even for bought courses.
     */
    public void setCurrentPlaying(boolean playing) {
        playingTip.setVisibility(
                playing
                        ? View.VISIBLE
                        : View.GONE);
        boughtMark.setVisibility(
                !playing && course.bought
                        ? View.VISIBLE
                        : View.GONE);
    }

    @Override
    protected void initStubs(ViewStub coverStub, ViewStub statusStub, ViewStub extraStub) {
        // Fields from each stub stay null when that stub is absent.
        if (coverStub != null) {
            coverStub.setLayoutResource(R.layout.view_course_courseview_teacher_cover_stub);
            View statusStubView = coverStub.inflate();
            boughtMark = (ImageView) statusStubView
                    .findViewById(R.id.view_course_courseview_teacher_bought_mark);
            playingTip = statusStubView
                    .findViewById(R.id.view_course_courseview_teacher_playing_tip);
        }
        if (statusStub != null) {
            statusStub.setLayoutResource(R.layout.view_course_courseview_teacher_status_stub);
            View statusStubView = statusStub.inflate();
            watchCountText = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_teacher_watch_count);
            costText = (TextView) statusStubView
                    .findViewById(R.id.view_course_courseview_teacher_cost_coin);
            // The icon is looked up on the whole view rather than on the inflated stub, so it is
            // found wherever it sits in this view's hierarchy.
            costCoinIcon = (ImageView) TeacherCourseView.this
                    .findViewById(R.id.view_course_courseview_teacher_cost_coin_icon);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (course != null) {
            // Binding shows the bought mark for every bought course; a later
            // setCurrentPlaying(true) hides it.
            boughtMark.setVisibility(
                    course.bought
                            ? View.VISIBLE
                            : View.GONE);
            watchCountText
                    .setText(AppUtils.getCountText((course.watcher_count)));
            // With no price, the icon gets a transparent colour resource instead of being hidden.
            // For example, diamond 0 and video 0 leaves an empty icon next to the free string.
            costCoinIcon.setImageResource(course.real_diamond_price > 0 ? R.drawable.home_money_red
                    : (course.video_price > 0 ? R.drawable.home_gold_yellow : R.color.transparent));

            costText
                    .setText(course.real_diamond_price > 0 ? String
                            .valueOf(course.real_diamond_price)
                            : (course.video_price > 0 ? String
                            .valueOf(course.video_price) : getContext().getResources().getString(
                            R.string.course_card_cost_free)));

        }
    }

    /**
     * true hides the inherited center divider, and false shows it.
     */
    public void setDivider(boolean divider) {
        centerDivider.setVisibility(divider ? View.GONE : View.VISIBLE);
    }

}
