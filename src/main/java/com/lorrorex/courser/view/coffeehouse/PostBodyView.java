/*
 * Renders the body of a post or of a comment: the header, text, image grid, voice clip, poll
 * options and an attribute banner. bindPost and bindCommentData store a Post and run
 * bindPostContent, which chooses each section's visibility and layout from the post's fields,
 * chiefly its attribute code. bindPostAndComment instead runs bindPostComment, which fills the
 * same views from a PostCommentInfo and hides the options and banner. Taps on the text, header,
 * image area and blank space go to one shared PostBodyClickListener, and long presses on the text
 * go to a PostBodyLongClickListener; both are built around this view.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentData;
import com.lorrorex.courser.model.contact.PostCommentInfo;

/**
 * 贴子图文
 */
public class PostBodyView extends LinearLayout {

    private PostHeaderView headerView;
    TextView contentText;
    private PostImageGridView imageGrid;
    private PostVoiceView voiceView;
    private PostOptionView optionView;


    private RelativeLayout contentContainer,imageGridContainer;
    private View contentBundLine,imageBundLine,voiceBundLine;//分割线
    private View topLine;

    private View attributeContainer;//属性
    private TextView attributeText;
    private ImageView attributeIcon;


    /**
     * Set by bindPost; when false, a post with attribute 5 collapses to just the rule banner.
     */
    private boolean showAttribute = true;
    /**
     * Set only by bindCommentData; bindPost keeps whatever value an earlier call left.
     */
    boolean isInDetail = false;
    private boolean isCoffeeHome = false;
    private TextView blankSpace;

    Post post;
    private PostCommentInfo postCommentInfo;

    public PostBodyView(Context context) {
        super(context);
    }

    public PostBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag also decides whether an attribute-5 post collapses to its banner; isInDetail is not
     * changed here.
     */
    public void bindPost(Post post, boolean isShowAttribute) {
        this.post = post;
        this.showAttribute = isShowAttribute;
        bindPostContent();
    }

    /**
     * Shows the comment data's post, not a comment. isInDetail controls the text padding, the
     * two-line limit for attribute 5 and whether the image grid gets the blank-tap listener.
     */
    public void bindCommentData(PostCommentData postCommentData, boolean isInDetail) {
        this.post = postCommentData.post;
        this.isInDetail = isInDetail;
        bindPostContent();
    }

    /**
     * Passes the count straight to the header's setOperationVisibility, which decides how to use
     * it.
     */
    public void updateHeaderCount(int total) {
        headerView.setOperationVisibility(total);
    }

    public void updateHeaderPraise(int praiseCount) {
        headerView.setFollowTextVisibility(praiseCount);
    }

    public void setAttributeVisibility(int visibility) {
        attributeContainer.setVisibility(visibility);
    }

    public void setIsCoffeeHomeActivity(boolean isCoffeeHome) {
        this.isCoffeeHome = isCoffeeHome;
    }

    public void bindPostAndComment(Post post, PostCommentInfo postCommentInfo) {
        this.post = post;
        this.postCommentInfo = postCommentInfo;
        bindPostComment();
    }

    public void setOnMoreOperationListener(PostHeaderView.MoreOperationListener listener) {
        headerView.setOnMoreOperationListener(listener);
    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        voiceView.setOnVoicePlayListener(listener);
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener listener) {
        headerView.setDeleteCommentListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the grid's blank-item listener, which bindPostContent sets to a listener holding
        // this view, when the view leaves the window.
        imageGrid.setOnBlankItemClickListener(null);
        super.onDetachedFromWindow();
    }

    /**
     * Shows or hides all three separator lines together.
     */
    private void setBundViewVisibility(int type){
        contentBundLine.setVisibility(type);
        imageBundLine.setVisibility(type);
        voiceBundLine.setVisibility(type);
    }
    /**
     * Every binding method dereferences these fields, so the layout must provide each id.
     */
    private void bindViews() {
        attributeContainer = findViewById(R.id.post_body_attribute_container);
        attributeText = (TextView) findViewById(R.id.post_body_attribute_text);
        attributeIcon = (ImageView) findViewById(R.id.post_body_attribute_img);
        headerView = (PostHeaderView) findViewById(R.id.post_body_header_view);
        contentText = (TextView) findViewById(R.id.post_body_content);
        blankSpace = (TextView)findViewById(R.id.post_content_blank_space);
        imageGrid = (PostImageGridView) findViewById(R.id.post_body_grid_imageview);
        voiceView = (PostVoiceView) findViewById(R.id.post_body_voice_view);
        optionView = (PostOptionView) findViewById(R.id.post_body_option_view);
        contentContainer = (RelativeLayout)findViewById(R.id.post_body_content_container);
        imageGridContainer = (RelativeLayout)findViewById(R.id.post_body_grid_imageview_container);
        contentBundLine = findViewById(R.id.post_body_content_bund_l);
        imageBundLine = findViewById(R.id.post_body_image_bund_l);
        voiceBundLine = findViewById(R.id.post_body_voice_bund_l);
        topLine = findViewById(R.id.post_body_top_line);
    }

    /**
     * A null post leaves every view unchanged. The steps run in order: text, banner, header, grid,
     * voice, options. The attribute-5 collapse hides the later sections itself and returns before
     * the separator lines are reset.
     */
    private void bindPostContent() {
        if (post != null) {
            topLine.setVisibility(GONE);

            // content
            if (TextUtils.isEmpty(post.getTextContent())) {
                contentText.setVisibility(GONE);
            } else {
                contentText.setVisibility(VISIBLE);

                // Attribute 5: in detail mode the text is padded and set here; elsewhere it is cut
                // to two lines with an ending ellipsis.
                if (post.getAttribute() == 5) {
                    if (isInDetail){
                        contentContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.post_card_content_margin_left),0,0,0);
                        imageGridContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.post_card_content_margin_left),0,0,0);
                        contentText.setText(post.getTextContent());
                    }else{
                        contentText.setMaxLines(2);
                        contentText.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }else{
                    // Other attributes lift any line limit left by an earlier attribute-5 bind,
                    // and pad the text and image areas.
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    contentContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.post_card_content_margin_left),0,0,0);
                    imageGridContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.post_card_content_margin_left),0,0,0);
                }


                // Listeners are attached only when the post has text; a post without text leaves
                // whatever listeners the views already had.
                contentText.setText(post.getTextContent());
                contentText.setOnLongClickListener(new PostBodyLongClickListener(this));
                contentText.setOnClickListener(onClickListener);
                headerView.setOnClickListener(onClickListener);
                imageGridContainer.setOnClickListener(onClickListener);
                blankSpace.setOnClickListener(onClickListener);
            }

            // attribute
            if (post.getAttribute() == 5) {
                if (!showAttribute) {
                    headerView.setVisibility(GONE);
                    imageGrid.setVisibility(GONE);
                    voiceView.setVisibility(GONE);
                    optionView.setVisibility(GONE);
                    attributeContainer.setVisibility(VISIBLE);
                    attributeIcon.setImageResource(R.drawable.coffee_rules_icon);
                    attributeText.setText(R.string.post_card_attribute_rule_text);
                    topLine.setVisibility(VISIBLE);
                    return;
                }
            }else if (post.getAttribute() == 2) {
                attributeContainer.setVisibility(VISIBLE);
                attributeText.setText(R.string.post_card_attribute_hot_text);
                attributeIcon.setImageResource(R.drawable.coffee_hotposts_icon);
            } else if (post.getAttribute() == 4) {
                attributeContainer.setVisibility(VISIBLE);
                attributeText.setText(R.string.post_card_attribute_top_text);
                attributeIcon.setImageResource(R.drawable.coffee_topposts_icon);
            } else if (post.getAttribute() == 1) {
                attributeContainer.setVisibility(VISIBLE);
                // Only the caption is set here; the icon keeps whatever the image view last held.
                attributeText.setText(R.string.post_card_attribute_latest_text);
            } else if (post.getAttribute() == 3) {
                attributeContainer.setVisibility(VISIBLE);
                attributeIcon.setImageResource(R.drawable.coffee_topic_icon);
                attributeText.setText(R.string.post_card_attribute_today_text);
            } else {
                attributeContainer.setVisibility(GONE);
            }

            // header
            headerView.setVisibility(VISIBLE);
            // isInDetail is passed on to the header as well.
            headerView.bindPost(post,isInDetail);

            // image grid
            if (post.getImageContent() == null || post.getImageContent().size() == 0) {
                imageGrid.setVisibility(GONE);
            } else {
                imageGrid.setVisibility(VISIBLE);
                imageGrid.setData(post.getImageContent());
                if (!isInDetail){
                    imageGrid.setOnBlankItemClickListener(onClickListener);
                }
            }

            // voice
            if (post.getAudioContent() == null) {
                voiceView.setVisibility(GONE);
            } else {
                voiceView.setVisibility(VISIBLE);
                voiceView.setData(post.getAudioContent());
            }

            // option
            if (post.getOptions() == null || post.getOptions().size() == 0) {
                optionView.setVisibility(GONE);
            } else {
                // Options show only when the list is non-empty and the option type is 1 or 2; any
                // other type hides them.
                if (post.getOptionType() == 1
                        || post.getOptionType() == 2) {
                    optionView.setVisibility(VISIBLE);
                    optionView.setData(post);
                } else {
                    optionView.setVisibility(GONE);
                }
            }
            setBundViewVisibility(GONE);
        }
    }

    /**
     * Comment mode: the header, voice, images and text come from the comment, and the post is
     * passed to the header alongside it. The text size is reset from a dimension, the options and
     * banner are hidden, and both content areas get the same left padding as in post mode. A null
     * comment changes nothing.
     */
    private void bindPostComment() {
        if (postCommentInfo != null) {
            topLine.setVisibility(GONE);

            //header
            headerView.setVisibility(VISIBLE);
            headerView.bindPostAndComment(post, postCommentInfo);

            //voice
            if (postCommentInfo.audio_content == null) {
                voiceView.setVisibility(GONE);
            } else {
                voiceView.setVisibility(VISIBLE);
                voiceView.setData(postCommentInfo.audio_content);
            }

            // image
            if (postCommentInfo.image_content == null || postCommentInfo.image_content.size() == 0) {
                imageGrid.setVisibility(GONE);
            } else {
                imageGrid.setData(postCommentInfo.image_content);
                imageGrid.setVisibility(VISIBLE);
            }

            // text
            if (TextUtils.isEmpty(postCommentInfo.text_content)) {
                contentText.setVisibility(GONE);
            } else {
                contentText.setVisibility(VISIBLE);
                // COMPLEX_UNIT_PX keeps the dimension's pixel value from being scaled a second
                // time.
                contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().
                        getDimensionPixelSize(R.dimen.post_card_content_size));
                if (postCommentInfo.attribute == 2) {
                }
                contentText.setText(postCommentInfo.text_content);
            }
            setBundViewVisibility(VISIBLE);
            optionView.setVisibility(GONE);
            attributeContainer.setVisibility(GONE);
            contentContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.post_card_content_margin_left),0,0,0);
            imageGridContainer.setPadding(getResources().getDimensionPixelOffset(R.dimen.post_card_content_margin_left),0,0,0);
            setBundViewVisibility(GONE);
        }
    }

    private Spanned loadImageSpan(Context context, int resourceId) {
        String id = "<img src='" + resourceId + "'/> ";
        return Html.fromHtml(id, new PostBodyImageGetter(this, context), null);
    }

    /**
     * A single listener instance, bound to this view, is shared by every tap target that
     * bindPostContent sets.
     */
    private View.OnClickListener onClickListener = new PostBodyClickListener(this);

}
