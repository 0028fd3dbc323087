/*
 * A home-page course card that inflates itself. Each constructor inflates view_course_homecard
 * into the card and caches the child views. setData fills the title, cover, tag, teacher and price
 * from a MainContentCourse, then posts a TitleLinesRunnable to the title view. Clicks on the
 * content container log an analytics event and open the course page. The cover's tag stores the
 * last loaded URL, so binding the same course again does not reload the image.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.MainContentCourse;
import com.lorrorex.courser.util.DeviceUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.common.CardTextListener;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class HomeCourseItemCard extends RelativeLayout implements View.OnClickListener {

    private TextView tagText;
    TextView title;
    private TextView teacherName;
    private DynamicHeightImageView coverImage;
    private ImageView costIcon;
    private TextView costText;
    private MainContentCourse course;
    private View coverDefault;

    RelativeLayout contentContainer;
    RelativeLayout titleContainer;
    /**
     * Package-visible, like title and titleContainer. It is set through setTextViewListener, and
     * this class's own methods never read it.
     */
    CardTextListener textViewListener;

    public HomeCourseItemCard(Context context) {
        super(context);
        // Inflating in the constructor lets the card work when it is created from code. initViews
        // must come after, because it looks up the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecard, this);
        initViews();

    }

    public HomeCourseItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecard, this);
        initViews();
    }

    public HomeCourseItemCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_homecard, this);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * A null argument is ignored, and the card keeps its previous course.
     */
    public void setData(MainContentCourse data) {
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
            // Same URL cache: load only when no URL is stored and the new one is non-empty, or
            // when the new URL differs from the stored one.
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
            // Each branch below sets the icon, text and colour together, so a reused card never
            // keeps the previous course's values. The icon is made visible first because the free
            // branches hide it.
            costIcon.setVisibility(View.VISIBLE);
            // A bought course shows 已购买 ("bought") with the bought icon if either price is
            // positive, and a bought free course shows as free. Unbought courses use the diamond
            // price first, then the video price, then free. Example: unbought, diamond 0 and video
            // price 20 give the gold icon and "20".
            if (course.bought) {
                if (course.real_diamond_price > 0 || course.video_price > 0) {
                    costIcon.setImageResource(R.drawable.home_video_bought);
                    costText.setText("已购买");
                    costText.setTextColor(0xFFF37E00);
                } else {
                    costIcon.setImageResource(R.drawable.home_free_yellow);
                    costIcon.setVisibility(View.GONE);
                    costText.setText("免费");
                    costText.setTextColor(0xFF999999);
                }
            } else {
                if (course.real_diamond_price > 0) {
                    costIcon.setImageResource(R.drawable.home_money_red);
                    costText.setText(String.valueOf(course.real_diamond_price));
                    costText.setTextColor(0xFF999999);
                } else {
                    if (course.video_price > 0) {
                        costIcon.setImageResource(R.drawable.home_gold_yellow);
                        costText.setText(String.valueOf(course.video_price));
                        costText.setTextColor(0xFF999999);
                    } else {
                        costIcon.setImageResource(R.drawable.home_free_yellow);
                        costIcon.setVisibility(View.GONE);
                        costText.setText("免费");
                        costText.setTextColor(0xFF999999);
                    }
                }
            }
            // The subject tag is hidden when the name is empty, so cards without a subject give it
            // no space.
            if (!TextUtils.isEmpty(course.video_subject_name)) {
                tagText.setText(course.video_subject_name);
                tagText.setVisibility(View.VISIBLE);
            } else {
                tagText.setVisibility(View.GONE);
            }
            // A missing teacher name shows as empty text.
            teacherName.setText(course.teacher_name == null ? "" : course.teacher_name);
            getTitleLines();
        }
    }

    /**
     * Posting to the title view defers TitleLinesRunnable to a later turn of the UI thread's queue
     * instead of running it inside updateViews.
     */
    public void getTitleLines() {
        if (null != title) {
            title.post(new TitleLinesRunnable(this));
        }
    }

    public void setTextViewListener(CardTextListener listener) {
        textViewListener = listener;
    }

    /**
     * Edits titleContainer's existing layout params in place; both values of bTwo give 60 dp.
     */
    public void setTitleHeight(boolean bTwo) {
        if (bTwo) {
            titleContainer.getLayoutParams().height = DeviceUtils.dip2px(getContext(), 60);
        } else {
            titleContainer.getLayoutParams().height = DeviceUtils.dip2px(getContext(), 60);
        }
    }

    private void clearViews() {
    }

    private void initViews() {
        titleContainer = (RelativeLayout) findViewById(R.id.rltitle);
        title = (TextView) findViewById(R.id.view_course_coursecard_title);
        coverImage = (DynamicHeightImageView) findViewById(R.id.view_course_coursecard_imageview);
        tagText = (TextView) findViewById(R.id.tvTag);
        teacherName = (TextView) findViewById(R.id.tvTeacherName);
        costText = (TextView) findViewById(R.id.view_course_coursecard_cost_coin);
        costIcon = (ImageView) findViewById(R.id.view_course_coursecard_cost_coin_icon);
        coverDefault = findViewById(R.id.view_course_coursecard_imageview_default);

        contentContainer = (RelativeLayout) findViewById(R.id.view_course_coursecard_content_container);
        contentContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_course_coursecard_content_container:
                if (course != null) {
                    // Does nothing before setData. Otherwise it logs HomeModular_ followed by the
                    // module id, for example HomeModular_7, and opens the course by its video id.
                    CourserApplication.getAnalytics().onEvent("HomeModular_" + course.module_id);
                    PageNavigator.openCourseMainById(getContext(), course.video_id);
                }
                break;
            default:
                break;

        }
    }
}
