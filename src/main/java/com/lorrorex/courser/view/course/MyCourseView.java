/*
 * Extends CourseView to show how far the viewer has watched. initStubs fills the status stub with
 * a progress layout. After the base binding, bindData writes the formatted watched time and a play
 * icon. initStubs and bindData override CourseView hooks; course, centerDivider and topMarginView
 * are inherited.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DateTimeUtils;

/**
 * My course view
 */
public class MyCourseView extends CourseView {

    private ImageView statusIcon;
    private TextView statusTip;

    public MyCourseView(Context context) {
        super(context);
    }

    public MyCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCourseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initStubs(ViewStub coverStub, ViewStub statusStub, ViewStub extraStub) {
        // bindData needs this stub, because statusIcon and statusTip are assigned only here.
        if (statusStub != null) {
            statusStub.setLayoutResource(R.layout.view_course_courseview_my_status_stub);
            View statusStubView = statusStub.inflate();
            statusIcon = (ImageView) statusStubView.findViewById(R.id.view_course_courseview_my_status_icon);
            statusTip = (TextView) statusStubView.findViewById(R.id.view_course_courseview_my_status_tip);
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (course != null) {
            // Negative progress is shown as zero. The value is passed through
            // formatHourMinuteSecond and then into the string resource's format.
            statusTip.setText(
                    String.format(getContext().getResources().getString(R.string.my_course_watched_progress_tip_format),
                            DateTimeUtils.formatHourMinuteSecond(course.watch_progress > 0 ? course.watch_progress : 0)));
            statusIcon.setImageResource(R.drawable.coursedetails_play_icon);
        }
    }

    /**
     * The center divider is hidden on every call; only topMarginView follows showMarginBottom.
     */
    public void setActionVisibility(boolean showMore, boolean showMarginBottom) {
        centerDivider.setVisibility(View.GONE);
        topMarginView.setVisibility(
                showMarginBottom
                        ? View.VISIBLE
                        : View.GONE);
    }
}
