/*
 * Shows one post followed by its comments in a single list: row 0 binds the whole PostCommentData,
 * and row n binds the comment at index n - 1. Every row is a PostAndCommentCard. The listeners
 * handed in through the setters are attached again on each bind, because a recycled card may have
 * been built before a setter ran. addComment, updateComment and removeComment edit the shared data
 * object, keep the post's commented count in step, and refresh the list.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.PostCommentData;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.view.coffeehouse.PostActionView;
import com.lorrorex.courser.view.coffeehouse.PostAndCommentCard;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

public class PostCommentAdapter extends BaseListAdapter<PostCommentData> {

    private PostCommentData data;
    private PostActionView.OnActionOperatorListener actionOperatorListener;
    private PostHeaderView.DeleteCommentListener deleteCommentListener;

    public PostCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void setData(PostCommentData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 添加评论
     */
    public void addComment(PostCommentInfo commentInfo) {
        if (data == null || commentInfo == null) {
            return;
        }
        // The post's commented counter is kept in step with the list here and in removeComment,
        // where it drops only when remove reports a hit.
        data.post.commented++;
        data.addMore(commentInfo);
        notifyDataSetChanged();
    }

    public void updateComment(PostCommentInfo commentInfo) {
        if (data == null || commentInfo == null) {
            return;
        }
        data.updatePostCommentInfo(commentInfo);
        notifyDataSetChanged();
    }

    public void removeComment(PostCommentInfo commentInfo) {
        if (data == null || commentInfo == null) {
            return;
        }
        if (data.remove(commentInfo)) {
            data.post.commented--;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (data == null) {
            return 0;
        }
        // One extra row is counted for the post header. With no data the count is 0, so getItem
        // and getView are never asked for rows that would read a null data.
        return data.size() + 1;
    }

    @Override
    public Object getItem(int position) {

        if (position == 0)
            return data;
        return data.getPostCommentInfo(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostAndCommentCard view = null;
        if (convertView != null && convertView instanceof PostAndCommentCard) {
            view = (PostAndCommentCard) convertView;
        } else {
            // A fresh card gets the listeners at once; the per-row branches below attach them
            // again, which also covers recycled cards.
            view = (PostAndCommentCard) View.inflate(context, R.layout.view_coffeehouse_post_comment_card, null);
            view.setOnActionOperatorListener(actionOperatorListener);
            view.setDeleteCommentListener(deleteCommentListener);
            view.setOnMoreOperationListener(moreOperationListener);
            view.setOnVoicePlayListener(voicePlayListener);
        }

        if (position == 0) {

            view.setOnActionOperatorListener(actionOperatorListener);
            view.setDeleteCommentListener(deleteCommentListener);
            view.setOnMoreOperationListener(moreOperationListener);
            view.setOnVoicePlayListener(voicePlayListener);
            view.setData(data);
            // Only the header row shows the comment count. Comment rows hide it, which also clears
            // it on a recycled header card.
            view.updateCommentCount(View.VISIBLE);
        } else {
            // Rows whose comment index falls inside hot_comments use showAllCommentData, flagged
            // first only for index 0; later rows use showHotCommentData. For example, with two hot
            // comments, rows 1 and 2 take the first path (row 1 flagged), and row 3 onward takes
            // the second.
            if (data.hot_comments != null && (position - 1) < data.hot_comments.size()) {
                PostCommentInfo info = data.getPostCommentInfo(position - 1);
                boolean first = (position - 1 == 0);
                view.setOnActionOperatorListener(actionOperatorListener);
                view.setDeleteCommentListener(deleteCommentListener);
                view.setOnMoreOperationListener(moreOperationListener);
                view.setOnVoicePlayListener(voicePlayListener);
                view.showAllCommentData(info, data.post, first, false, false);
                view.updateCommentCount(View.GONE);
            } else {
                PostCommentInfo info = data.getPostCommentInfo(position - 1);
                boolean last = false;
                // The flag is true for the first comment after the hot ones: index 0 when there is
                // no hot list, otherwise index hot_comments.size(). For example, with two hot
                // comments it is row 3.
                if (data.hot_comments == null) {
                    last = (position - 1 == 0);
                } else {
                    last = (position - 1 == data.hot_comments.size());
                }
                view.setOnActionOperatorListener(actionOperatorListener);
                view.setDeleteCommentListener(deleteCommentListener);
                view.setOnMoreOperationListener(moreOperationListener);
                view.setOnVoicePlayListener(voicePlayListener);
                view.showHotCommentData(info, data.post, last, false, false);
                view.updateCommentCount(View.GONE);
            }
        }


        return view;
    }

    private PostHeaderView.MoreOperationListener moreOperationListener;

    /**
     * A play-state change refreshes the whole list so every card is bound again; onVoicePlay does
     * nothing here.
     */
    private PostVoiceView.VoicePlayListener voicePlayListener = new PostVoiceView.VoicePlayListener() {
        @Override
        public void onPlayStateChanged(boolean isStart) {
            notifyDataSetChanged();
        }

        
        public void onVoicePlay(String id) {

        }
    };

    public void setActionOperatorListener(PostActionView.OnActionOperatorListener actionOperatorListener) {
        this.actionOperatorListener = actionOperatorListener;
    }

    public void setDeleteCommentListener(PostHeaderView.DeleteCommentListener deleteCommentListener) {
        this.deleteCommentListener = deleteCommentListener;
    }

    public void setMoreOperationListener(PostHeaderView.MoreOperationListener moreOperationListener) {
        this.moreOperationListener = moreOperationListener;
    }

}
