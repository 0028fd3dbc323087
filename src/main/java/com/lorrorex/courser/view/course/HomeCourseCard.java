/*
 * Shows one course in a home grid. initViews sizes the cover from the screen width, and setData
 * fills the title, cover, watch count and price from a Course. The cover's view tag remembers the
 * URL last loaded, so binding again with the same cover skips ImageRender.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DisplayUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class HomeCourseCard extends RelativeLayout {
    private DynamicHeightImageView coverImage;
    private ImageView costIcon;
    private TextView costText;
    private TextView title;
    private TextView watchCount;
    private View coverDefault;
    private Course course;

    public HomeCourseCard(Context context) {
        super(context);
    }

    public HomeCourseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null course is ignored, and the previous content stays on screen.
     */
    public void setData(Course data) {
        if (data != null) {
            this.course = data;
            updateViews();
        }
    }

    private void updateViews() {
        if (course == null) {
            clearViews();
        } else {
            title.setText(course.video_title);
            // The tag holds the last URL given to ImageRender. An image is loaded only when the
            // stored URL is empty and the new one is not, or when the new URL differs from the
            // stored one.
            String coverImageUrl = (String) coverImage.getTag();
            if (TextUtils.isEmpty(coverImageUrl)) {
                if (course.video_cover != null && !TextUtils.isEmpty(course.video_cover.url)) {
                    ImageRender.getInstance().setImage(coverImage, course.video_cover == null ? null : course.video_cover.url, R.color.transparent);
                    coverImage.setTag(course.video_cover.url);
                }
            } else {
                if (course.video_cover != null && !coverImageUrl.equals(course.video_cover.url)) {
                    ImageRender.getInstance().setImage(coverImage, course.video_cover == null ? null : course.video_cover.url, R.color.transparent);
                    coverImage.setTag(course.video_cover.url);
                }
            }

            watchCount.setText(AppUtils.getCountText(course.watcher_count));
            // A diamond price above zero takes priority and shows the red money icon with that
            // number. Otherwise a video price of zero or less shows the free icon and
            // course_card_cost_free, and a positive price shows the gold icon with the price.
            // Example: diamond 0 and price 30 give the gold icon and "30"; diamond 5 and price 30
            // give the red icon and "5".
            costIcon.setImageResource(course.real_diamond_price > 0 ? R.drawable.home_money_red
                    : (course.video_price <= 0 ? R.drawable.home_free_yellow : R.drawable.home_gold_yellow));
            costText.setText(course.real_diamond_price > 0 ? String.valueOf(course.real_diamond_price)
                    : (course.video_price <= 0 ? getContext().getResources().getString(R.string.course_card_cost_free)
                    : String.valueOf(course.video_price)));
            // The icon is hidden only when both prices are zero or less, so free cards show just
            // the text.
            costIcon.setVisibility(course.real_diamond_price <= 0 && course.video_price <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void clearViews() {
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.view_course_coursecard_title);
        coverImage = (DynamicHeightImageView) findViewById(R.id.view_course_coursecard_imageview);
        watchCount = (TextView) findViewById(R.id.view_course_coursecard_watch_count);
        costText = (TextView) findViewById(R.id.view_course_coursecard_cost_coin);
        costIcon = (ImageView) findViewById(R.id.view_course_coursecard_cost_coin_icon);
        coverDefault = findViewById(R.id.view_course_coursecard_imageview_default);
        // Each card gets half the screen width less 20 dp, and a height of 0.575 times that width.
        // Example: on a 1080 px screen where 20 dp is 60 px, the width is 540 − 60 = 480 px and
        // the height is 276 px.
        int width = DisplayUtils.getDisplayPixelWidth(getContext()) / 2 - DisplayUtils.dpToPx(getContext(), 10 * 2);
        int height = (int) (width * 0.575F);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = width;
        params.height = height;
        coverImage.setLayoutParams(params);
        params = coverDefault.getLayoutParams();
        // The placeholder is one pixel wider than the cover and the same height.
        params.width = width + 1;
        params.height = height;
        coverDefault.setLayoutParams(params);
    }
}
