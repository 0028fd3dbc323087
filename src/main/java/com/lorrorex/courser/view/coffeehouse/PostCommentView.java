/*
 * Shows a comment's body and its action bar, both found by id in onFinishInflate. bindData stores
 * the comment and post and pushes them to the body (post and comment together) and to the action
 * bar (the comment plus the post id). The listener setters only forward: delete and voice go to
 * the body, actions go to the action bar.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;

/**
 * 评论
 * 
 */
public class PostCommentView extends LinearLayout {
    private PostCommentInfo commentInfo;
    private Post post;
    private PostBodyView bodyView;
    private PostCommentActionView actionView;

    public PostCommentView(Context context) {
        super(context);
    }

    public PostCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(PostCommentInfo commentInfo, Post post) {
        this.commentInfo = commentInfo;
        this.post = post;
        updateContent();
    }

    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        actionView.setOnActionOperatorListener(listener);
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener listener) {
        bodyView.setDeleteCommentListener(listener);
    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        bodyView.setOnVoicePlayListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        bodyView = (PostBodyView) findViewById(R.id.post_card_body_view);
        actionView = (PostCommentActionView) findViewById(R.id.post_comment_action_view);
    }

    /**
     * 更新视图
     */
    private void updateContent() {
        // Only the comment is null-checked, and a bound comment needs a non-null post because
        // post.post_id is read here. A null comment leaves both children showing their earlier
        // data.
        if (commentInfo != null) {
            bodyView.bindPostAndComment(post, commentInfo);
            actionView.setData(commentInfo, post.post_id);
        }
    }

    /**
     * The theme value reaches the body as a header count update, and the style value as a header
     * praise update.
     */
    public void applyCommentTheme(int theme) {
        bodyView.updateHeaderCount(theme);
    }

    public void applyCommentStyle(int style) {
        bodyView.updateHeaderPraise(style);
    }

}
