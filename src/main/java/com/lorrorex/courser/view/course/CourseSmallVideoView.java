/*
 * Shows one sub-video row: cover, title, play count, a price with a matching icon, a bought mark,
 * a now-playing tip and one of two dividers. Child views are looked up in onFinishInflate, so the
 * public methods work only after inflation. setData stores the video and binds it.
 * setCurrentPlaying reads the stored video, so it must follow setData with a non-null video. A
 * null video shows a white cover and a blank title.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.CourseSubVideo;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.title.LorrorexTitle;

public class CourseSmallVideoView extends RelativeLayout {
    private ImageView coverImage;
    private LorrorexTitle titleView;
    private View centerDivider;
    private View longDivider;
    private ImageView boughtMark;
    private View playingTip;
    private TextView watchCountText;
    private ImageView costCoinIcon;
    private TextView costCoinText;
    private CourseSubVideo video;

    public CourseSmallVideoView(Context context) {
        super(context);
    }

    public CourseSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseSmallVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(CourseSubVideo vi) {
        this.video = vi;
        bindData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    public void setCurrentPlaying(boolean isCurrentPlaying) {
        // While the video plays, the tip replaces the bought mark; otherwise the mark shows only
        // if the video was bought, so the two are never visible together.
        playingTip.setVisibility(isCurrentPlaying ? View.VISIBLE : View.GONE);
        boughtMark.setVisibility(!isCurrentPlaying && video.bought ? View.VISIBLE : View.GONE);
    }

    private void findViews() {
        coverImage = (ImageView) findViewById(R.id.view_course_courseview_imageview);
        titleView = (LorrorexTitle) findViewById(R.id.view_course_courseview_title);
        centerDivider = findViewById(R.id.view_course_courserview_center_divider);
        longDivider = findViewById(R.id.view_course_courserview_long_divider);

        boughtMark = (ImageView) findViewById(R.id.view_course_courseview_teacher_bought_mark);
        playingTip = findViewById(R.id.view_course_courseview_teacher_playing_tip);
        watchCountText = (TextView) findViewById(R.id.view_course_courseview_teacher_watch_count);
        costCoinText = (TextView) findViewById(R.id.view_course_courseview_teacher_cost_coin);
        costCoinIcon = (ImageView) findViewById(R.id.view_course_courseview_teacher_cost_coin_icon);
    }

    protected void showPlaceholder() {
        coverImage.setImageResource(R.color.white);
        titleView.setText("");
    }

    protected void bindData() {
        if (video == null) {
            showPlaceholder();
        } else {
            // A missing cover object passes a null URL to ImageRender, with a transparent
            // placeholder colour.
            ImageRender.getInstance().setImage(
                    coverImage,
                    null == video.sub_video_cover ? null
                            : video.sub_video_cover.url,
                    R.color.transparent);
            titleView.setText(video.sub_video_title);

            boughtMark.setVisibility(video.bought ? View.VISIBLE : View.GONE);
            watchCountText.setText(AppUtils.getCountText(video.sub_video_plays));

            // The icon and the text follow the same price rule. A positive diamond price wins (red
            // icon, that number). Otherwise a price of zero or below shows no icon and the free
            // string, and anything else shows the gold icon and the price. E.g. diamond 0 and
            // price 5 give the gold icon and "5"; diamond 3 and price 5 give the red icon and "3".
            costCoinIcon.setImageResource(video.real_diamond_price > 0 ? R.drawable.home_money_red
                    : video.sub_video_price <= 0 ? R.color.transparent
                            : R.drawable.home_gold_yellow);
            costCoinText
                    .setText(video.real_diamond_price > 0 ? String
                            .valueOf(video.real_diamond_price)
                            : video.sub_video_price <= 0 ? getContext().getResources().getString(
                                    R.string.course_card_cost_free) : String
                                    .valueOf(video.sub_video_price));
        }
    }

    public void setDivider(boolean showLongDivider) {
        // Exactly one of the two dividers is visible.
        longDivider.setVisibility(showLongDivider ? View.VISIBLE : View.GONE);
        centerDivider.setVisibility(!showLongDivider ? View.VISIBLE : View.GONE);
    }
}
