/*
 * Shows one list row that is either a post or a comment, by switching between a PostCard and a
 * PostCommentCardView found in the inflated layout. setData fills the post mode, while
 * showAllCommentData and showHotCommentData fill the comment mode and differ only in the header
 * caption. Each mode sets the visibility of both children, the divider and the header, so a
 * recycled row does not keep views from its previous mode. The listener setters forward to the
 * children, so they and the data setters work only after onFinishInflate has looked the children
 * up.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentData;
import com.lorrorex.courser.model.contact.PostCommentInfo;

/**
 * 内容页
 */
public class PostAndCommentCard extends LinearLayout {
    /**
     * Post that the shown comment belongs to; it is passed to PostCommentCardView.bindData
     * together with the comment.
     */
    private Post post;
    private PostCommentData postCommentData;

    private PostCommentInfo postCommentInfo;

    private PostCard postCard;
    private PostCommentCardView postCommentCard;
    private View dividingContainer;
    private View headerContainer;
    private TextView headerText;

    public PostAndCommentCard(Context context) {
        super(context);
    }

    public PostAndCommentCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Post mode: stores the data and shows it through the PostCard; a null argument leaves every
     * view as it was.
     */
    public void setData(PostCommentData postCommentData) {
        this.postCommentData = postCommentData;

        bindPostData();
    }

    /**
     * 展示所有评论
     */
    public void showAllCommentData(PostCommentInfo postCommentInfo, Post post, boolean isInDetail, boolean showDivide, boolean isShowComment) {
        this.postCommentInfo = postCommentInfo;
        this.post = post;

        showAllComments(isInDetail, showDivide, isShowComment);
    }

    /**
     * 展示热门评论
     */
    public void showHotCommentData(PostCommentInfo postCommentInfo, Post post, boolean isInDetail, boolean showDivide, boolean isShowComment) {
        this.postCommentInfo = postCommentInfo;
        this.post = post;

        showHotComments(isInDetail, showDivide, isShowComment);
    }

    /**
     * Gives the same listener to both children, so action taps reach it in either mode.
     */
    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        postCard.setOnActionOperatorListener(listener);
        postCommentCard.setOnActionOperatorListener(listener);
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener listener) {
        postCard.setDeleteCommentListener(listener);
        postCommentCard.setDeleteCommentListener(listener);
    }

    /**
     * Only the PostCard takes this listener; the comment card gets none.
     */
    public void setOnMoreOperationListener(PostHeaderView.MoreOperationListener listener) {
        postCard.setOnMoreOperationListener(listener);
    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        postCard.setOnVoicePlayListener(listener);
        postCommentCard.setOnVoicePlayListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    /**
     * Looks up the children by id; every other method dereferences these fields, so the layout
     * must contain all five views.
     */
    private void bindViews() {
        postCard = (PostCard) findViewById(R.id.view_postcard);
        postCommentCard = (PostCommentCardView) findViewById(R.id.view_postcommentcard);
        dividingContainer = findViewById(R.id.post_comment_dividing_container);
        headerContainer = findViewById(R.id.post_comment_header_container);
        headerText = (TextView) findViewById(R.id.post_comment_header_text);
    }

    /**
     * Hides the comment card, header and divider so only the post card stays visible.
     */
    private void bindPostData() {
        if (postCommentData != null) {
            postCard.setVisibility(VISIBLE);
            postCommentCard.setVisibility(GONE);
            postCard.setData(postCommentData);
            headerContainer.setVisibility(GONE);
            dividingContainer.setVisibility(GONE);
        }
    }

    /**
     * showDivide toggles the divider and isInDetail the header; for example (isInDetail false,
     * showDivide true) shows the divider with no caption. A null comment changes nothing.
     */
    private void showHotComments(boolean isInDetail, boolean showDivide, boolean isShowComment) {
        if (postCommentInfo != null) {
            postCard.setVisibility(GONE);
            postCommentCard.setVisibility(VISIBLE);
            postCommentCard.bindData(postCommentInfo, post, isShowComment);
            dividingContainer.setVisibility(showDivide ? VISIBLE : GONE);
            headerContainer.setVisibility(isInDetail ? VISIBLE : GONE);
            headerText.setText("热门评论");
        }
    }

    private void showAllComments(boolean isInDetail, boolean showDivide, boolean isShowComment) {
        if (postCommentInfo != null) {
            postCard.setVisibility(GONE);
            postCommentCard.setVisibility(VISIBLE);
            postCommentCard.bindData(postCommentInfo, post, isShowComment);
            dividingContainer.setVisibility(showDivide ? VISIBLE : GONE);
            headerContainer.setVisibility(isInDetail ? VISIBLE : GONE);
            headerText.setText("全部评论");
        }
    }

    /**
     * The comment card receives true only when total equals View.VISIBLE, which is 0, so a count
     * of 0 gives true and any other count gives false.
     */
    public void updateCommentCount(int total) {
        postCommentCard.updateAttributeView(total == VISIBLE);
    }

    public void updatePostCount(int praiseCount) {
        postCard.updateHeaderPraise(praiseCount);
    }
    /**
     * Forwards the value unchanged to the comment card's applyCommentStyle.
     */
    public void updateCommentPraise(int val){
        postCommentCard.applyCommentStyle(val);
    }
}
