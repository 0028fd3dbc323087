/*
 * Shows one topic page. onCreate inflates the layout and finds its views. Each onStart asks a new
 * TopicDetailModel for the topic named by the TOPIC_ID extra and shows a loading state.
 * TopicDetailCallback receives the reply and calls showTopicDetail, which fills the cover, title,
 * price or bought state, description and a list of live or course cards. It also shows a pay
 * button wired to TopicPayClickListener when the topic is unbought and has a mall id. Because
 * loading runs on every onStart, showTopicDetail can run many times and rebuilds its list each
 * time.
 */
package com.lorrorex.courser.activity.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.model.TopicDetailModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.TopicDetail;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.course.CourseCard;
import com.lorrorex.courser.view.shared.error.BaseErrorView;
import com.lorrorex.courser.view.videolive.LiveView;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;
import com.lorrorex.courser.view.widget.MyTextView;

/**
 * @className: TopicDetailActivity
 * @classDescription: 专题页面
 */
public class TopicDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the topic id as an int; loadTopicDetail falls back to -1 when the extra
     * is missing.
     */
    public static final String TOPIC_ID = "topic_id";

    DynamicHeightImageView coverImage;
    TextView titleView;
    ImageView coinTypeView;
    TextView realPriceView;
    TextView originalPriceView;
    TextView remainingDaysView;
    MyTextView descriptionView;
    ScrollView scrollView;
    Button payButton;
    LinearLayout classListLayout;

    int topicId;

    @Override
    public void onCreate(Bundle savedInstanceStata){
        super.onCreate(savedInstanceStata);
        setContentView(R.layout.activity_topic_detail);
        initViews();

    }
    @Override
    protected void onStart(){
        super.onStart();
        loadTopicDetail();
    }

    public void initViews(){
        // The error container must be registered before loadTopicDetail and TopicDetailCallback
        // call showError or hideError.
        addErrorView((RelativeLayout) findViewById(R.id.topic_errorview_container));

        coverImage = (DynamicHeightImageView) findViewById(R.id.view_course_coursecard_imageview);
        titleView = (TextView) findViewById(R.id.courseinfofragment_course_title);
        coinTypeView = (ImageView) findViewById(R.id.courseinfofragment_course_coin_type);
        realPriceView=(TextView) findViewById(R.id.courseinfofragment_course_real_price);
        originalPriceView = (TextView)findViewById(R.id.courseinfofragment_course_original_price);
        remainingDaysView = (TextView) findViewById(R.id.courseinfofragment_course_dats_remaining);
        descriptionView = (MyTextView) findViewById(R.id.courseinfofragment_course_description);
        classListLayout = (LinearLayout) findViewById(R.id.llclassList);
        payButton = (Button)findViewById(R.id.topic_pay);
        scrollView = (ScrollView)findViewById(R.id.scrollView);
    }

    public void showTopicDetail(TopicDetail detail) {
        // A null detail leaves the page unchanged. A non-null detail must carry a non-null
        // topic_detail, which is dereferenced throughout.
        if (detail != null) {
            // The cover's tag holds the URL last loaded, so repeated calls only request the image
            // again when the URL changes.
            String imageUrl = (String)coverImage.getTag();
            // With no tag yet, an image is set only for a non-empty cover URL. With a tag, any
            // different cover URL replaces the image, and a null cover keeps the old image.
            if (TextUtils.isEmpty(imageUrl)) {
                if (detail.topic_detail.topic_cover != null && !TextUtils.isEmpty(detail.topic_detail.topic_cover.url)) {
                    ImageRender.getInstance().setImage(coverImage, detail.topic_detail.topic_cover == null ? null : detail.topic_detail.topic_cover.url, R.color.transparent);
                    coverImage.setTag(detail.topic_detail.topic_cover.url);
                }
            } else if (detail.topic_detail.topic_cover != null && !imageUrl.equals(detail.topic_detail.topic_cover.url)) {
                ImageRender.getInstance().setImage(coverImage, detail.topic_detail.topic_cover == null ? null : detail.topic_detail.topic_cover.url, R.color.transparent);
                coverImage.setTag(detail.topic_detail.topic_cover.url);
            }
            // Concatenating with an empty string turns a null title into the text null instead of
            // throwing.
            titleView.setText(""+detail.topic_detail.topic_title);

            // Bought topics show the bought badge, clear both price fields and show topic_status
            // inside a fixed days label.
            if (detail.topic_detail.bought) {
                coinTypeView.setImageResource(R.drawable.home_video_bought);
                realPriceView.setText("");
                originalPriceView.setText("");
                remainingDaysView.setText("(有效期:" + detail.topic_detail.topic_status + "天)");

            } else {
                // An unbought topic with real_price 0 or below counts as free. A positive price
                // shows both prices: for example, real_price 30 and orign_price 50 show 30 and a
                // label ending in 50.
                if (detail.topic_detail.real_price <= 0) {
                    coinTypeView.setImageResource(R.drawable.details_free_icon);
                    realPriceView.setText("");
                    originalPriceView.setText("");
                } else if (detail.topic_detail.real_price > 0) {
                    coinTypeView.setImageResource(R.drawable.speciallist_price);
                    realPriceView.setText(""+detail.topic_detail.real_price);
                    originalPriceView.setText("原价: " + detail.topic_detail.orign_price);
                }
            }

            descriptionView.setText(detail.topic_detail.topic_desc);

            // Clearing first stops repeated calls from stacking duplicate cards.
            classListLayout.removeAllViews();
            // videos must be non-null. Each entry becomes a full-width LiveView when is_live is
            // set, otherwise a CourseCard inflated from its layout, and dividers are turned off on
            // both.
            for (Course course : detail.topic_detail.videos) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (course.is_live) {
                    if (course != null) {
                        LiveView liveView = new LiveView(this);
                        liveView.setData(AppUtils.getInitLiveCourseData(course));
                        liveView.setDivider(false);
                        classListLayout.addView(liveView, params);
                    }
                } else {
                    if (course != null) { // coursecard
                        CourseCard courseCard = (CourseCard) View.inflate(this, R.layout.view_course_coursecard, null);
                        courseCard.setSubjectName(course.video_subject_name);
                        courseCard.setData(course);
                        courseCard.setDivider(false);
                        classListLayout.addView(courseCard, params);
                    }
                }
            }

            // The pay button is made visible only for an unbought topic with a non-empty mall_id.
            // In every other case the scroll view's bottom margin is set to 0.
            if (!detail.topic_detail.bought && !TextUtils.isEmpty(detail.topic_detail.mall_id)) {
                payButton.setVisibility(View.VISIBLE);
                payButton.setOnClickListener(new TopicPayClickListener(this, detail));
            } else {
                ((RelativeLayout.LayoutParams) scrollView.getLayoutParams()).bottomMargin = 0;
            }
        }
    }

    /**
     * Builds a new model for the TOPIC_ID extra (or -1) and starts the request, with
     * TopicDetailCallback receiving replies and TopicDetailErrorListener receiving errors. It then
     * switches the error view to its loading state, which the callback later hides.
     */
    public void loadTopicDetail() {
        TopicDetailModel topicDetailModel = new TopicDetailModel(getIntent().getIntExtra(TOPIC_ID, -1));
        topicDetailModel.getTopicDetailData(new TopicDetailCallback(this), new TopicDetailErrorListener(this));
        showError(BaseErrorView.ErrorViewState.Loading);
    }
}
