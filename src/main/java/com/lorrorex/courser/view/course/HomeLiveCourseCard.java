/*
 * Shows a LiveCourse as a card with a title, cover, cost and status. Unlike the inflating cards,
 * the constructors add no children. The views are looked up in onFinishInflate, so this card's
 * children must come from an XML layout. initViews sizes the cover from the screen width.
 * bindData, reached through setData with a non-null course, fills the title, cover image, cost
 * icon and text, and a status label.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.LiveCourse;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class HomeLiveCourseCard extends RelativeLayout{

    private TextView titleView;
    private DynamicHeightImageView coverImage;
    private TextView costView;
    private ImageView costIcon;
    private View coverDefaultView;
    private TextView statusView;

    public HomeLiveCourseCard(Context context) {
        super(context);
    }

    public HomeLiveCourseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The children exist only after inflation finishes. Calling initViews from a constructor would
     * find nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private LiveCourse course;

    public void setData(LiveCourse course) {
        if (course != null) {
            this.course = course;
            bindData();
        }
    }

    private void bindData() {
        if (null == course) {
            showEmpty();
        } else {
            titleView.setText(course.live_name);
            ImageRender.getInstance().setImage(coverImage, course.live_cover == null ? null : course.live_cover.url, R.color.transparent);
            // A positive real_price shows the red money icon and the number. Zero or less shows
            // the free string and hides the icon, so the icon chosen for that case never appears.
            costIcon.setImageResource(course.real_price > 0 ? R.drawable.home_money_red : R.drawable.home_free_yellow);
            costView.setText(course.real_price > 0 ? String.valueOf(course.real_price) : getContext().getResources().getString(R.string.course_card_cost_free));
            costIcon.setVisibility(course.real_price > 0 ? VISIBLE : GONE);
            // statusText maps live_status to a label. The status view's color is left as the
            // layout sets it.
            statusView.setText(statusText(course.live_status));
        }
    }

    private void showEmpty() {


    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.view_course_coursecard_title);
        coverImage = (DynamicHeightImageView) findViewById(R.id.view_course_coursecard_imageview);
        costView = (TextView) findViewById(R.id.view_course_coursecard_cost_coin);
        costIcon = (ImageView) findViewById(R.id.view_course_coursecard_cost_coin_icon);
        coverDefaultView = findViewById(R.id.view_course_coursecard_imageview_default);
        statusView = (TextView) findViewById(R.id.view_course_coursecard_status);

        // With a 1080px screen and 20dp being 60px, width = 540 - 60 = 480 and height = (int)(480
        // × 0.575) = 276.
        int width = (DisplayUtils.getDisplayPixelWidth(getContext()) / 2) - DisplayUtils.dpToPx(getContext(), 20);
        int height = (int) (width * 0.575F);
        ViewGroup.LayoutParams vlp = coverImage.getLayoutParams();
        vlp.width = width;
        vlp.height = height;
        coverImage.setLayoutParams(vlp);
        vlp = coverDefaultView.getLayoutParams();
        // The default placeholder is made one pixel wider than the cover and given the same
        // height.
        vlp.width = width + 1;
        vlp.height = height;
        coverDefaultView.setLayoutParams(vlp);
    }

    private String statusText(int status) {
        String content;
        // Statuses 1 to 4 have their own labels. Any other value, including 0, shows the unknown
        // label.
        switch (status) {
            case 1:
                content = "报名中";
                break;
            case 2:
                content = "直播中";
                break;
            case 3:
                content = "已结束";
                break;
            case 4:
                content = "直播录像";
                break;
            default:
                content = "未知";
                break;
        }
        return content;
    }

    private int statusColor(int status) {
        int colorId = R.color.live_course_status_enroll_text_color;
        return getContext().getResources().getColor(colorId);
    }
}
