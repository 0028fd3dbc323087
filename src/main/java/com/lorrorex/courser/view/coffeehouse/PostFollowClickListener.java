/*
 * Turns a follow tap in a post header into a FollowTeacherEvent on the default EventBus instead of
 * sending a request itself. postFollowEvent is shared with CommentFollowClickListener: it picks an
 * event_key from the type of the header's context and attaches the post that carries the teacher.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.view.View;

import com.lorrorex.courser.activity.cafe.CafeDetailActivity;
import com.lorrorex.courser.activity.cafe.MyCafeHouseActivity;
import com.lorrorex.courser.bean.FollowTeacherEvent;
import com.lorrorex.courser.fragment.cafe.MyPostCollectionFragment;
import com.lorrorex.courser.fragment.cafe.NewPostFragment;
import com.lorrorex.courser.model.contact.Post;

import de.greenrobot.event.EventBus;

/**
 * Asks the screen that shows the post to follow its teacher; the screen sends the request.
 */
class PostFollowClickListener implements View.OnClickListener {
    final PostHeaderView headerView;

    PostFollowClickListener(PostHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onClick(View v) {
        if (headerView.currentPost != null) {
            postFollowEvent(headerView, headerView.currentPost);
        }
    }

    /**
     * The event key names the screen (or its list) that handles follow requests.
     */
    static void postFollowEvent(PostHeaderView headerView, Post post) {
        FollowTeacherEvent event = new FollowTeacherEvent();
        // The test is on the view's own context, so the key follows the hosting activity: the
        // detail screen maps to CafeDetailActivity and the my-cafe screen to
        // MyPostCollectionFragment. Anything else, including a wrapped context, maps to
        // NewPostFragment.
        if (headerView.getContext() instanceof CafeDetailActivity) {
            event.event_key = CafeDetailActivity.class.getSimpleName();
        } else if (headerView.getContext() instanceof MyCafeHouseActivity) {
            event.event_key = MyPostCollectionFragment.class.getSimpleName();
        } else {
            event.event_key = NewPostFragment.class.getSimpleName();
        }
        event.post = post;
        EventBus.getDefault().post(event);
    }
}
