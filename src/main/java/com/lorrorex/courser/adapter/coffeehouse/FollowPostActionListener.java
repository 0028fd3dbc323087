package com.lorrorex.courser.adapter.coffeehouse;

import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.coffeehouse.PostActionView;

/**
 * Comment (1) opens the post with its reply box; replying to a comment (3) opens the comment's
 * replies. Praise and collect are already handled by the card itself.
 */
class FollowPostActionListener implements PostActionView.OnActionOperatorListener {
    final FollowPostAdapter adapter;

    FollowPostActionListener(FollowPostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAction(int actionType, Post post, PostCommentInfo comment, PostReplyInfo reply) {
        switch (actionType) {
            case 1:
                if (post != null) {
                    PageNavigator.openCafeDetail(adapter.getContext(), post, true);
                }
                break;
            case 3:
                if (comment != null) {
                    PageNavigator.openCafeReplyWithReply(adapter.getContext(), comment, reply);
                }
                break;
            default:
                break;
        }
    }
}
