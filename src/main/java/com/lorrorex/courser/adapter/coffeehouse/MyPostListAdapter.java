/*
 * Feeds a list of the user's own posts to a list view, one MyPostItemView per row. Posts are
 * matched by post_id for replace, remove and lookup. A MyPostNullEvent is posted on the default
 * EventBus when a removal leaves the list empty. Each change ends with notifyDataSetChanged. The
 * voice and more-operation listeners are shared by all rows.
 */
package com.lorrorex.courser.adapter.coffeehouse;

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

public class MyPostListAdapter extends BaseListAdapter<Post> {

    /**
     * The list passed to setPosts is kept by reference, so changes made here also change the
     * caller's list.
     */
    private List<Post> posts;

    private PostVoiceView.VoicePlayListener voicePlayListener = new MyPostVoicePlayListener(this);

    private PostHeaderView.MoreOperationListener moreOperationListener = new MyPostMoreOperationListener(this);

    Context context;

    public MyPostListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Unlike the collection adapter, null is accepted here and clears the rows, because getCount
     * then returns 0. Posts are not marked in any way.
     */
    public void setPosts(List<Post> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    /**
     * A post with a matching post_id keeps its index when replaced. For example, updating id 9 in
     * [3, 7, 9] replaces index 2. A new id is added at the end.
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
     * Only the first post with a matching id is removed. The empty event is posted whenever the
     * list ends up empty, even if nothing was removed.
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
        // An index past the end gives null, and the row is then returned without new data.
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
            itemView = (MyPostItemView) reuseView;
        } else {
            itemView = (MyPostItemView) View.inflate(context,
                    R.layout.view_coffeehouse_mypostitemview, null);
        }
        if (post != null) {
            itemView.setData(post);
            itemView.setOnMoreOperationListener(moreOperationListener);
            itemView.setOnVoicePlayListener(voicePlayListener);
            // A new action listener is made for every row binding.
            itemView.setOnActionOperatorListener(new MyPostActionListener(this));
        }
        return itemView;
    }

}
