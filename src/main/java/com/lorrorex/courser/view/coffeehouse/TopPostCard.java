/*
 * Draws a compact card for a post that is shown either with a rules icon or a pinned icon, next to
 * a one-line description prefixed by its kind. Views are bound after inflation, and the card also
 * sets a TopPostCardClickListener on itself then. setData with a Post then redraws the
 * description.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentData;

public class TopPostCard extends LinearLayout {

    ImageView typeIcon;
    TextView discText;
    private View topView;
    private View bottomView;
    private PostCommentData commentData;
    private boolean showActions = true;
    Post post;
    private boolean collapsed = false;
    /**
     * Package-private like post, so code in this package, such as the click listener given this
     * card, can read it.
     */
    PostActionView.OnActionOperatorListener actionListener;
    Context context;

    public TopPostCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopPostCard(Context context) {
        super(context);
        this.context = context;
    }

    public void setData(Post post) {
        // Always passes true for showActions.
        bindPost(post, true);
    }

    /**
     * Only the description line is redrawn here.
     */
    public void bindPost(Post post, boolean showActions) {
        this.post = post;
        this.showActions = showActions;
        bindDisc();
    }

    public void setData(PostCommentData commentData) {
        this.commentData = commentData;
        bindCommentData();
    }

    public void setOnMoreOperationListener(PostHeaderView.MoreOperationListener moreOperationListener) {

    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener voicePlayListener) {

    }

    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        this.actionListener = listener;
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener deleteCommentListener) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        typeIcon = (ImageView) findViewById(R.id.post_card_type);
        discText = (TextView) findViewById(R.id.post_card_disc);
        topView = findViewById(R.id.post_card_body_top_view);
        bottomView = findViewById(R.id.post_card_body_buttom_view);
        // The card registers its own click listener only here, so a card built without inflation
        // has none.
        setOnClickListener(new TopPostCardClickListener(this));
    }

    private void bindDisc() {
        if (post != null) {
            // An attribute of 5 selects coffee_rules_icon and the 吧规 prefix. Any other value gets
            // coffee_topposts_icon and the 置顶 prefix. For example, attribute 5 with text "abc"
            // shows "吧规:abc". A null post leaves the icon and text unchanged.
            if (post.getAttribute() == 5) {
                typeIcon.setImageResource(R.drawable.coffee_rules_icon);
                discText.setText("吧规:" + post.text_content);
            } else {
                typeIcon.setImageResource(R.drawable.coffee_topposts_icon);
                discText.setText("置顶:" + post.text_content);
            }
        }

    }

    /**
     * Call only after inflation, because topView is bound in bindViews.
     */
    public void setTopViewVisibility(int visibility) {
        topView.setVisibility(visibility);
    }

    private void bindCommentData() {
        if (commentData == null) {

        }
    }

}
