/*
 * Shows one comment card made of a PostCommentView for the comment, a PostReplyListView for its
 * replies and an optional badge. Child views are looked up in onFinishInflate, so the card must be
 * inflated from a layout holding those ids before bindData or any setter runs. bindData stores the
 * comment and post, and updateAttributeView pushes them into both children and picks the badge.
 * The other setters only forward to the children; the voice listener reaches only the reply list.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;

/**
 * 评论卡片
 * 
 */
public class PostCommentCardView extends LinearLayout {
    private PostCommentInfo commentInfo;
    private Post post;
    private PostCommentView commentView;
    /**
     * Receives the whole comment through setData on every bind, not only its replies.
     */
    public PostReplyListView replyListView;
    private View attributeContainer;
    private TextView attributeText;

    public PostCommentCardView(Context context) {
        super(context);
    }

    public PostCommentCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(PostCommentInfo commentInfo, Post post, boolean isRedAttribute) {
        this.commentInfo = commentInfo;
        this.post = post;
        updateAttributeView(isRedAttribute);
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener listener) {
        commentView.setDeleteCommentListener(listener);
    }

    /**
     * One listener instance is registered on both the comment and its reply list, so a single
     * handler serves actions from either.
     */
    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        commentView.setOnActionOperatorListener(listener);
        replyListView.setOnActionOperatorListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 设置播放监听器
     * 
     * @param listener
     */
    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        replyListView.setOnVoicePlayListener(listener);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        commentView = (PostCommentView) findViewById(R.id.post_comment_view);
        replyListView = (PostReplyListView) findViewById(R.id.post_comment_reply_list_view);
        attributeContainer = findViewById(R.id.post_body_attribute_container);
        attributeText = (TextView) findViewById(R.id.post_body_attribute_text);
    }

    /**
     * 更新视图
     * 
     * @param isShowAsRedMotion
     */
    void updateAttributeView(boolean isShowAsRedMotion) {
        // A null comment returns before anything is touched, so a reused card keeps its earlier
        // content and badge visibility.
        if (commentInfo != null) {
            commentView.bindData(commentInfo, post);
            replyListView.setData(commentInfo);
        } else {
            return;
        }
        // Badge codes: 2 shows the hot text in red, 4 the top text in blue, 1 the latest text and
        // 3 the today text in red. Any other code, or isShowAsRedMotion false, hides the
        // container. For example, attribute 4 gives the blue text colour, the blue stroke
        // background and the top string.
        if (isShowAsRedMotion) {
            if (commentInfo.attribute == 2) { // 热门
                attributeContainer.setVisibility(View.VISIBLE);
                attributeText.setTextColor(getContext().getResources().getColor(
                        R.color.post_card_attribute_red_color));
                attributeText.setBackgroundResource(R.drawable.btn_red_stroke);
                attributeText.setText(R.string.post_card_attribute_hot_text);
            } else if (commentInfo.attribute == 4) { // 置顶
                attributeContainer.setVisibility(View.VISIBLE);
                attributeText.setTextColor(getContext().getResources().getColor(
                        R.color.post_card_attribute_blue_color));
                attributeText.setBackgroundResource(R.drawable.btn_blue_stroke);
                attributeText.setText(R.string.post_card_attribute_top_text);
            } else if (commentInfo.attribute == 1) {
                attributeContainer.setVisibility(View.VISIBLE);
                attributeText.setTextColor(getContext().getResources().getColor(
                        R.color.post_card_attribute_red_color));
                attributeText.setBackgroundResource(R.drawable.btn_red_stroke);
                attributeText.setText(R.string.post_card_attribute_latest_text);
            } else if (commentInfo.attribute == 3) {
                attributeContainer.setVisibility(View.VISIBLE);
                attributeText.setTextColor(getContext().getResources().getColor(
                        R.color.post_card_attribute_red_color));
                attributeText.setBackgroundResource(R.drawable.btn_red_stroke);
                attributeText.setText(R.string.post_card_attribute_today_text);
            } else {
                attributeContainer.setVisibility(View.GONE);
            }
        } else {
            attributeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Theme and style both go through PostCommentView, which turns them into header count and
     * header praise updates on its body view.
     */
    public void applyCommentTheme(int theme) {
        commentView.applyCommentTheme(theme);
    }

    public void applyCommentStyle(int style) {
        commentView.applyCommentStyle(style);
    }

}
