/*
 * Feeds a list of the user's collected posts to a list view, one MyPostItemView per row. Posts are
 * matched by post_id for replace, remove and lookup. When a removal leaves the list empty, a
 * MyPostNullEvent is posted on the default EventBus so another screen can show an empty state.
 * Each change is followed by notifyDataSetChanged so the list redraws. The two listeners made here
 * are shared by all rows.
 */
package com.lorrorex.courser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.bean.MyPostNullEvent;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.view.coffeehouse.MyPostItemView;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectPostAdapter extends BaseListAdapter<Post> {

    /**
     * The list given to setPosts is kept as it is, not copied. updatePost and removePost therefore
     * change the caller's list as well.
     */
    private List<Post> posts;

    private PostVoiceView.VoicePlayListener voicePlayListener = new PostVoicePlayListener(this);

    private PostHeaderView.MoreOperationListener moreOperationListener = new PostMoreOperationListener(this);

    Context context;

    public CollectPostAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A null list is ignored and the current posts are kept. Each post given here is marked as
     * collected before the list redraws.
     */
    public void setPosts(List<Post> posts) {
        if (null != posts) {
            this.posts = posts;
            if (posts.size() > 0) {
                for (int i = 0; i < posts.size(); i++) {
                    Post post = posts.get(i);
                    post.setCollect(true);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A post with a matching post_id is replaced at the same index, so the order does not change.
     * For example, with ids [3, 7, 9], updating id 7 replaces index 1. An id not found is added at
     * the end.
     */
    public void updatePost(Post post) {
        if (posts == null) {
            posts = new ArrayList<>();
        }
        int position = -1;
        for (int i = 0; i < posts.size(); i++) {
            if (post.post_id == posts.get(i).post_id) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            posts.remove(position);
            posts.add(position, post);
        } else {
            posts.add(post);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first post with a matching id is removed. The empty-list event is also posted when
     * the list was already empty or missing, because the size check runs even when nothing was
     * removed.
     */
    public void removePost(Post post) {
        if (posts == null) {
            posts = new ArrayList<>();
        }
        int position = -1;
        for (int i = 0; i < posts.size(); i++) {
            if (post.post_id == posts.get(i).post_id) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            posts.remove(position);
        }
        notifyDataSetChanged();
        if (posts.size() == 0) {
            EventBus.getDefault().post(new MyPostNullEvent());
        }
    }

    public Post findPostById(int pid){
        if(posts!=null){
            for(Post post:posts){
                if(post.post_id==pid){
                    return  post;
                }
            }
        }
        return  null;
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
    }

    @Override
    public Object getItem(int i) {
        return getPost(i);
    }

    public Post getPost(int index) {
        // An index past the end returns null instead of throwing, and getView then leaves the row
        // without new data.
        return posts != null && posts.size() > index ? posts.get(index) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reuseView, ViewGroup parent) {
        MyPostItemView itemView = null;
        Post post = getPost(i);
        if (reuseView != null) {
            // A reused row is cast to MyPostItemView, so this adapter must only get back rows that
            // it inflated itself.
            itemView = (MyPostItemView) reuseView;
        } else {
            itemView = (MyPostItemView) View.inflate(context,
                    R.layout.view_coffeehouse_mypostitemview, null);
        }
        if (post != null) {
            itemView.setData(post);
            itemView.setOnMoreOperationListener(moreOperationListener);
            itemView.setOnVoicePlayListener(voicePlayListener);
            // A new action listener is made on every bind, unlike the more-operation and voice
            // listeners, which are shared.
            itemView.setOnActionOperatorListener(new PostActionListener(this));
        }
        return itemView;
    }

}
