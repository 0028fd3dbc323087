/*
 * Shows a home-page topic as a single cover image and hands taps to TopicCardClickListener.
 * setData keeps the last non-null course and loads its cover. The image view's tag remembers the
 * URL last loaded, so rebinding a course with the same cover URL does not load the image again.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

/**
 * 首页专题卡片
 */
public class HomeTopicCard extends RelativeLayout {

    /**
     * Package-private; it stays null until setData receives a non-null course.
     */
    MainContentCourse course;

    /**
     * 封面图片
     */
    private DynamicHeightImageView coverImage;

    public HomeTopicCard(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_hometopiccard, this);
        initViews();
    }

    public HomeTopicCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(getContext()).inflate(R.layout.view_course_hometopiccard, this);
        initViews();
    }

    public HomeTopicCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_hometopiccard, this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(MainContentCourse course) {
        if (course != null) {
            this.course = course;
            loadCoverImage();
        }
    }

    private void loadCoverImage() {
        if (course == null) {
            clearContent();
        } else {
            // The tag holds the URL last passed to ImageRender for this view, or null before any
            // load has happened.
            String urlString = (String) coverImage.getTag();
            // First load: the cover is loaded only when its URL is non-empty; otherwise nothing is
            // loaded and the tag stays empty.
            if (TextUtils.isEmpty(urlString)) {
                if (course.video_cover != null && !TextUtils.isEmpty(course.video_cover.url)) {
                    ImageRender.getInstance().setImage(coverImage,
                            course.video_cover == null ? null : course.video_cover.url, R.color.transparent);
                    coverImage.setTag(course.video_cover.url);
                }
            } else {
                // Later binds reload only when the cover URL differs from the tagged URL. A null
                // video_cover leaves the old image shown.
                if (course.video_cover != null && !urlString.equals(course.video_cover.url)) {
                    ImageRender.getInstance().setImage(coverImage,
                            course.video_cover == null ? null : course.video_cover.url, R.color.transparent);
                    coverImage.setTag(course.video_cover.url);
                }
            }
        }
    }

    private void clearContent() {
    }

    /**
     * Every constructor calls this after inflation, so coverImage is set before setData can run.
     */
    private void initViews() {
        coverImage = (DynamicHeightImageView) findViewById(R.id.view_course_coursecard_imageview);
        // Taps on the cover go through TopicCardClickListener, which is given this card.
        coverImage.setOnClickListener(new TopicCardClickListener(this));
    }
}
