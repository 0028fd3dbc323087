/*
 * Shows either one comment or one reply in a list row, switching between a PostCommentView and a
 * PostReplyItemView from the layout. setCommentData shows the comment and hides the reply and
 * divider. setReplyData does the reverse and shows the divider only for position 1. Voice
 * listeners reach both children, while action and delete listeners reach only the comment view.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;

/**
 * 评论or回复
 */
public class PostCommentAndReplyCard extends LinearLayout {

    private PostCommentView commentView;
    private View dividerView;
    private PostReplyItemView replyItemView;

    private PostCommentInfo commentInfo;
    private Post post;

    private PostReplyInfo postReplyInfo;
    /**
     * Position passed in with the reply; only the value 1 shows the divider.
     */
    private int replyPosition;

    public PostCommentAndReplyCard(Context context) {
        super(context);
    }

    public PostCommentAndReplyCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing changes unless both the comment and the post are non-null.
     */
    public void setCommentData(PostCommentInfo comment, Post post) {
        commentInfo = comment;
        this.post = post;

        bindCommentData();
    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        commentView.setOnVoicePlayListener(listener);
        replyItemView.setOnVoicePlayListener(listener);
    }

    public void setReplyData(PostReplyInfo post, int position) {
        postReplyInfo = post;
        replyPosition = position;

        bindReplyData();
    }

    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        commentView.setOnActionOperatorListener(listener);
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener listener) {
        commentView.setDeleteCommentListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {
        commentView = (PostCommentView) findViewById(R.id.coffeehouse_cafe_post_comment);
        dividerView = findViewById(R.id.coffeehouse_cafe_comment_divider);
        replyItemView = (PostReplyItemView) findViewById(R.id.coffeehouse_cafe_post_comment_reply);
    }

    private void bindCommentData() {
        if (post != null && commentInfo != null) {
            commentView.bindData(commentInfo, post);
            dividerView.setVisibility(GONE);
            replyItemView.setVisibility(GONE);

            commentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Each reply gets the list selector background; a null reply changes nothing.
     */
    private void bindReplyData() {
        if (postReplyInfo != null) {
            replyItemView.setData(postReplyInfo);
            replyItemView.setBackgroundResource(R.drawable.list_selector);

            if (replyPosition == 1) {
                dividerView.setVisibility(VISIBLE);
            } else {
                dividerView.setVisibility(GONE);
            }
            commentView.setVisibility(GONE);
            replyItemView.setVisibility(VISIBLE);
        }
    }
    /**
     * Forwards the value unchanged to the comment view's applyCommentTheme.
     */
    public void updateCommentPraise(int val){
        commentView.applyCommentTheme(val);
    }
}
