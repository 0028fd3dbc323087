/*
 * Feeds the followed-posts screen from the inherited data object, in one of two modes chosen by
 * data.userfollowed. Users who follow someone see one PostCard per post. Otherwise the first row
 * is a no-data view and the rows after it show recommended teachers. getCount, getItem and getView
 * must use the same mode and the same offset. Voice and more-operation listeners are shared by all
 * post cards. Each card gets its own action listener.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.FollowPostListData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.RecommendTeacherData;
import com.lorrorex.courser.view.coffeehouse.PostCard;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostVoiceView;
import com.lorrorex.courser.view.coffeehouse.RecommendedTeachersItemView;

import java.util.Iterator;

public class FollowPostAdapter extends BaseListAdapter<FollowPostListData> {

    private PostVoiceView.VoicePlayListener voicePlayListener = new FollowPostVoicePlayListener(this);

    private PostHeaderView.MoreOperationListener moreOperationListener = new FollowPostMoreOperationListener(this);

    public FollowPostAdapter(Context context) {
        super(context);
    }

    /**
     * In teacher mode the extra row is the header. For example, 3 teachers give 4 rows. A null
     * teacher list gives 0 rows, so the header is not shown either.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (data != null && data.userfollowed) {
            count = data.posts != null ? data.posts.size() : 0;
        } else if (data != null && !data.userfollowed) {
            count = data.recommend_teachers != null ? data.recommend_teachers.size() + 1 : 0;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (data == null) {
            return null;
        }
        if (data.userfollowed) {
            return data.posts != null && data.posts.size() > position ? data.posts.get(position) : null;
        } else if (!data.userfollowed) {
            if (position == 0) {
                return null;
            }
            return data.recommend_teachers != null && data.recommend_teachers.size() > position - 1 ? data.recommend_teachers.get(position - 1) : null;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (data != null && data.userfollowed) {
            Post post = (Post) getItem(position);
            PostCard cardView;
            // A post card is reused only if the recycled view really is a PostCard. In teacher
            // mode the rows are different views, so this check stops a wrong cast when the mode
            // changes.
            if (convertView == null || !(convertView instanceof PostCard)) {
                cardView = (PostCard) View.inflate(context, R.layout.view_coffeehouse_postcard, null);
            } else {
                cardView = (PostCard) convertView;
            }

            if (post != null) {
                // attribute is reset to 0 before binding, and the attribute view is hidden below.
                // Posts on this screen never show an attribute label.
                post.attribute=0;
                cardView.bindPost(post, false);
                cardView.setOnMoreOperationListener(moreOperationListener);
                cardView.setOnVoicePlayListener(voicePlayListener);
                cardView.setOnActionOperatorListener(new FollowPostActionListener(this));
            }

            cardView.updateHeaderCount(View.GONE);
            cardView.setAttributeVisibility(View.GONE);

            view = cardView;
        } else {
            // Header and teacher rows are inflated new each time and never reuse convertView.
            if (position == 0) {
                view = View.inflate(context, R.layout.view_coffee_follow_nodata, null);
            } else {
                RecommendedTeachersItemView itemView = (RecommendedTeachersItemView) View.inflate(context,
                        R.layout.view_coffee_recommendedteacheritem, null);
                view = itemView;
                itemView.setData((RecommendTeacherData) getItem(position), false);
            }
        }
        return view;
    }

    /**
     * Removes a post by equals first. If that finds nothing, it removes the first post with the
     * same post_id. It returns true only when a post was removed and the list redrawn. Null input,
     * missing data or an empty list return false.
     */
    public boolean removePost(Post post){
        if(post==null){
            return false;
        }
        if(data!=null&&data.posts!=null&&data.posts.size()>0){
            if(!data.posts.remove(post)) {
                for (Iterator<Post> iterator = data.posts.iterator(); iterator.hasNext(); ) {
                    Post value = iterator.next();
                    if (value.post_id == post.post_id) {
                        // The method returns right after this removal, so the iterator is never
                        // moved on after the list has changed.
                        data.posts.remove(value);
                        notifyDataSetChanged();
                        return true;
                    }
                }
            }else {
                notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

}
