/*
 * Shows the replies under one coffeehouse comment by inflating one PostReplyItemView per reply
 * into an inner container. A "look more" link appears when the comment reports more replies than
 * the limit, and tapping it opens the full reply page for the comment. The view stays hidden until
 * setData supplies at least one reply.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.view.PageNavigator;

import java.util.List;

/**
 * =======================================================================================================
 * <p/>
 * <p/>
 * 咖啡厅帖子列表下面的回复列表,最多显示3条.
 */
public class PostReplyListView extends LinearLayout implements View.OnClickListener {

    /**
     * Only used to decide whether the "look more" link is shown; the loop in refreshReplies
     * inflates every reply in the list it is given.
     */
    public static final int MAX_VISIBLE_REPLIES = 3;
    private List<PostReplyInfo> replies;
    private LinearLayout repliesContainer;
    private LayoutInflater inflater;
    PostCommentInfo commentInfo;
    private View lookMoreView;
    PostActionView.OnActionOperatorListener actionListener;
    PostVoiceView.VoicePlayListener voicePlayListener;


    public PostReplyListView(Context context) {
        super(context);
    }

    public PostReplyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostReplyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        repliesContainer = (LinearLayout) findViewById(R.id.coffeehouse_replays_container);
        lookMoreView = findViewById(R.id.replays_look_more);
        inflater = LayoutInflater.from(getContext());
        // Hidden from inflation until setData brings a non-empty reply list.
        setVisibility(GONE);
        lookMoreView.setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropped on detach so the view holds no reference to the listener's owner afterwards.
        actionListener = null;
        super.onDetachedFromWindow();
    }

    /**
     * commentInfo must not be null: its replys field is read straight away.
     */
    public void setData(PostCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
        this.replies = this.commentInfo.replys;
        refreshReplies();
    }

    public void setOnVoicePlayListener(PostVoiceView.VoicePlayListener listener) {
        // Only affects items built later, so call this before setData for the listener to reach
        // the reply items.
        this.voicePlayListener = listener;
    }

    private void refreshReplies() {
        if (replies == null || replies.size() == 0) {
            setVisibility(GONE);
        } else {
            // Clears items from a previous setData so a reused list does not pile up replies.
            repliesContainer.removeAllViews();
            for (int i = 0; i < replies.size(); i++) {
                PostReplyInfo reply = replies.get(i);
                // Inflated with a null parent, so the layout parameters from the item's root XML
                // element are not applied before addView.
                PostReplyItemView replyView = (PostReplyItemView) inflater.inflate(R.layout.view_coffeehouse_post_replyitemview, null);
                replyView.setData(reply);
                replyView.setOnClickListener(new ReplyClickListener(this, reply));
                replyView.setOnVoicePlayListener(voicePlayListener);
                repliesContainer.addView(replyView);
            }
            // Uses the server's total rather than the list size, e.g. reply_total 5 with 3 replies
            // loaded gives 5 > 3, so the link is shown; a total of 3 hides it.
            lookMoreView.setVisibility(commentInfo.reply_total > MAX_VISIBLE_REPLIES ? View.VISIBLE : View.GONE);
            setVisibility(VISIBLE);
        }
    }

    public void setOnActionOperatorListener(PostActionView.OnActionOperatorListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the "look more" view registers this listener, so this is the only case.
            case R.id.replays_look_more: {
                PageNavigator.openCafeReply(getContext(), commentInfo);
                break;
            }
        }
    }
}
