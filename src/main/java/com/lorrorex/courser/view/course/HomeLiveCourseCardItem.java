/*
 * Lays out two HomeLiveCourseCards side by side with a bottom divider. The child cards are found
 * in onFinishInflate, so the row must be inflated from XML with those ids. setCourses binds each
 * side or hides the missing one. Both cards share one LiveCardClickListener. onCardClick sends
 * status-4 courses to the course page, sends signed-in users to live detail, and sends everyone
 * else to login.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.view.PageNavigator;

public class HomeLiveCourseCardItem extends RelativeLayout {

    private View dividerView;
    private HomeLiveCourseCard leftCard;
    private HomeLiveCourseCard rightCard;

    public HomeLiveCourseCardItem(Context context) {
        super(context);
    }

    public HomeLiveCourseCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The field initializer runs right after super() in each constructor, so the listener exists
     * before onFinishInflate attaches it.
     */
    private OnClickListener cardClickListener = new LiveCardClickListener(this);

    LiveCourse leftCourse;
    LiveCourse rightCourse;

    public void setCourses(LiveCourse left, LiveCourse right) {
        leftCourse = left;
        rightCourse = right;
        if (null == left) {
            // INVISIBLE rather than GONE keeps the empty half's space, so a single card does not
            // shift or stretch.
            leftCard.setVisibility(INVISIBLE);
        } else {
            leftCard.setVisibility(VISIBLE);
            leftCard.setData(left);
        }
        if (null == right) {
            rightCard.setVisibility(INVISIBLE);
        } else {
            rightCard.setVisibility(VISIBLE);
            rightCard.setData(right);
        }
    }

    public void setDivider(boolean show) {
        // false uses GONE, so the divider takes no height at all.
        dividerView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        leftCard = (HomeLiveCourseCard) findViewById(R.id.view_course_homecoursecard_left);
        rightCard = (HomeLiveCourseCard) findViewById(R.id.view_course_homecoursecard_right);
        dividerView = findViewById(R.id.view_course_homecoursecard_bottom_line);
        leftCard.setOnClickListener(cardClickListener);
        rightCard.setOnClickListener(cardClickListener);
    }

    final void onCardClick(LiveCourse liveCourse) {
        // A null course does nothing.
        if (null != liveCourse) {
            // status 4 is a recorded replay
            if (liveCourse.live_status == 4) {
                PageNavigator.openCourseMainById(getContext(), liveCourse.video_id);
            } else {
                // Entering a live session that is not a replay requires sign-in. Signed-out users
                // are sent to the login page.
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openLiveDetail(getContext(), liveCourse);
                } else {
                    PageNavigator.openLoginFromRegister(getContext());
                }
            }
        }
    }
}
