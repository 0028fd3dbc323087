/*
 * Wraps a PostBodyView with an action bar and decides which spacer and line views surround it.
 * setData(Post) and bindPost show a plain post, and setData(PostCommentData) shows the post that
 * owns a comment. The two paths set different click listener classes on the spacer, the action-up
 * view and the action bar. handleCommentReply and handlePostReply open the detail page for a post,
 * or the login page for a signed-out user, and do nothing inside CafeDetailActivity.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.cafe.CafeDetailActivity;
import com.lorrorex.courser.activity.cafe.CoffeeHomeActivity;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentData;
import com.lorrorex.courser.view.PageNavigator;

public class PostCard extends LinearLayout {

    private PostBodyView body;
    private PostActionView actionView;
    private View actionUpLine,spaceView,actionUpView,bodyTopView;

    Post post;
    PostCommentData commentData;

    /**
     * When false, an attribute-5 post hides the action bar and its lines; setData(Post) always
     * passes true.
     */
    private boolean isActionEnabled = true;
    private boolean isCoffeeHome = false;

    Context context;

    public PostCard(Context context) {
        super(context);
        this.context = context;
    }

    public PostCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setData(Post post) {
        bindPost(post, true);
    }

    /**
     * isActionEnabled is also passed to the body as its showAttribute flag, so false collapses an
     * attribute-5 post to its rule banner.
     */
    public void bindPost(Post post, boolean isActionEnabled) {
        this.post = post;
        this.isActionEnabled = isActionEnabled;

        bindPostData();
    }

    public void setIsCoffeeHomeActivity(boolean isCoffeeHome) {
        this.isCoffeeHome = isCoffeeHome;
    }

    /**
     * Shows the comment's post with the action bar. isActionEnabled keeps the value from the last
     * bindPost, which is true by default.
     */
    public void setData(PostCommentData commentData) {
        this.commentData = commentData;

        bindCommentData();
    }

    public void setOnMoreOperationListener(PostHeaderView.MoreOperationListener listener) {
        body.setOnMoreOperationListener(listener);
    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        body.setOnVoicePlayListener(listener);
    }

    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        actionView.setOnActionOperatorListener(listener);
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener listener) {
        body.setDeleteCommentListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bindViews();
    }

    private void bindViews() {
        body = (PostBodyView) findViewById(R.id.post_card_body_view);
        actionView = (PostActionView) findViewById(R.id.post_card_action_view);
        actionUpLine = findViewById(R.id.post_card_action_up_line);
        spaceView = findViewById(R.id.post_card_space_view);
        actionUpView = findViewById(R.id.post_card_action_up_view);
        bodyTopView = findViewById(R.id.post_card_body_top_view);
    }

    /**
     * A null post changes nothing. Being hosted in CoffeeHomeActivity forces isCoffeeHome to true
     * before it is passed to the body, and this method never sets it back to false.
     */
    private void bindPostData() {
        if (post != null) {
            if (post.getAttribute()==5 && !isActionEnabled){
                actionView.setVisibility(GONE);
                actionUpLine.setVisibility(GONE);
                actionUpView.setVisibility(GONE);
            }else{
                actionView.setVisibility(VISIBLE);
                actionUpLine.setVisibility(VISIBLE);
                actionUpView.setVisibility(VISIBLE);
                actionView.setData(post);
            }

            if(context instanceof CoffeeHomeActivity ){
                isCoffeeHome = true;
            }
            body.setIsCoffeeHomeActivity(isCoffeeHome);
            // The body's top spacer shows for plain posts and is hidden in comment mode.
            bodyTopView.setVisibility(VISIBLE);
            body.bindPost(post, isActionEnabled);
            spaceView.setOnClickListener(new PostCardHeaderClickListener(this));
            actionUpView.setOnClickListener(new PostCardAvatarClickListener(this));
            actionView.setOnClickListener(new PostCardNameClickListener(this));
        }
    }

    public void updateHeaderCount(int total) {
        body.updateHeaderCount(total);
    }

    public void updateHeaderPraise(int praiseCount) {
        body.updateHeaderPraise(praiseCount);
    }

    public void setAttributeVisibility(int visibility) {
        body.setAttributeVisibility(visibility);
    }

    /**
     * commentData.post must be non-null, since its attribute is read first. The body is bound with
     * isInDetail true, and the listeners set here replace those set by bindPostData.
     */
    private void bindCommentData() {
        if (commentData != null) {
            if (commentData.post.getAttribute()==5 && !isActionEnabled){
                actionView.setVisibility(GONE);
                actionUpLine.setVisibility(GONE);
                actionUpView.setVisibility(GONE);
            }else{
                actionView.setVisibility(VISIBLE);
                actionUpLine.setVisibility(VISIBLE);
                actionUpView.setVisibility(VISIBLE);
                actionView.setData(commentData.post);
            }
            bodyTopView.setVisibility(GONE);
            body.bindCommentData(commentData, true);
            spaceView.setOnClickListener(new PostCardFooterClickListener(this));

            actionUpView.setOnClickListener(new PostCardCommentClickListener(this));
            actionView.setOnClickListener(new PostCardPraiseClickListener(this));
        }
    }

    /**
     * For a signed-in user this opens the post detail with true as the third argument; otherwise
     * it opens the login page. A null post, or a CafeDetailActivity host, does nothing.
     */
    void handleCommentReply(PostCommentData commentData) {
        if (!(getContext() instanceof CafeDetailActivity)) {
            if (commentData.post != null) {
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openCafeDetail(context, commentData.post, true);
                } else {
                    PageNavigator.openLoginFromRegister(context);
                }
            }
        }
    }

    /**
     * Same steps as handleCommentReply, but takes the post directly.
     */
    void handlePostReply(Post post) {
        if (!(getContext() instanceof CafeDetailActivity)) {
            if (post != null) {
                if (SignInUser.getInstance().isSignIn()) {
                    PageNavigator.openCafeDetail(context, post, true);
                } else {
                    PageNavigator.openLoginFromRegister(context);
                }
            }
        }
    }
}
