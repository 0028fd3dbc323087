/*
 * Shows a comment followed by its replies. Row 0 draws the comment and post passed to
 * setData(PostCommentInfo, Post), and row n draws reply n - 1 from the inherited data's replys
 * list. Every row is a PostCommentAndReplyCard, with the action, delete and voice listeners
 * attached on each bind so recycled cards get the current ones. addReply and removeReply change
 * the reply data and refresh the list.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.model.contact.PostReplyData;
import com.lorrorex.courser.model.contact.PostReplyInfo;
import com.lorrorex.courser.view.coffeehouse.PostActionView;
import com.lorrorex.courser.view.coffeehouse.PostCommentAndReplyCard;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;
import com.lorrorex.courser.view.coffeehouse.PostVoiceView;

import java.util.ArrayList;
import java.util.List;

public class PostReplyAdapter extends BaseListAdapter<PostReplyData> {
    private LayoutInflater inflater;
    private PostCommentInfo comment;
    private Post post;
    private PostActionView.OnActionOperatorListener actionOperatorListener;
    private PostHeaderView.DeleteCommentListener deleteCommentListener;

    public PostReplyAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }


    /**
     * This overload sets only the header comment and post; the replies come from the inherited
     * data field.
     */
    public void setData(PostCommentInfo postCommentInfo, Post post) {
        this.post = post;
        this.comment = postCommentInfo;
        notifyDataSetChanged();
    }

    public void addReply(PostReplyInfo replayInfo) {
        // With no data set yet, the reply is dropped and nothing refreshes.
        if (data != null) {
            data.addMore(replayInfo);
            notifyDataSetChanged();
        }
    }


    public void removeReply(PostReplyInfo replayInfo) {
        if (data != null && data.replys != null) {
            int index = -1;
            // Finds the first reply with the same reply_id and removes it by index; the list is
            // refreshed even when none matched.
            for (int i = 0; i < data.replys.size(); i++) {
                if (data.replys.get(i).reply_id == replayInfo.reply_id) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                data.replys.remove(index);
            }
            notifyDataSetChanged();
            return;
        }
    }

    /**
     * Returns a new list holding at most the first three replies, in order. For example, five
     * replies give indexes 0 to 2, and no replies give an empty list.
     */
    public List<PostReplyInfo> getTopReplies() {
        List<PostReplyInfo> tops = new ArrayList<PostReplyInfo>();
        if (data != null && data.replys != null) {
            for (int i = 0; i < data.replys.size(); i++) {
                if (i < 3) {
                    PostReplyInfo postReplyInfo = data.replys.get(i);
                    tops.add(postReplyInfo);
                }
            }
        }
        return tops;
    }

    @Override
    public int getCount() {
        // The header row is always counted, so the count is at least 1 and the comment shows even
        // with no replies.
        if (data != null && data.replys != null) {
            return data.replys.size() +1 ;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 has no item; getView draws it from the comment and post fields instead.
        if (position == 0){
            return null;
        }
        if (data != null && data.replys != null) {
            return data.replys.get(position-1);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostCommentAndReplyCard view = null;
        if (convertView != null && convertView instanceof PostCommentAndReplyCard) {
            view = (PostCommentAndReplyCard) convertView;
        } else {
            view = (PostCommentAndReplyCard) inflater.inflate(R.layout.view_coffeehouse_post_comment_replay_card, null);
        }
        if (position == 0){
            view.setOnActionOperatorListener(actionOperatorListener);
            view.setDeleteCommentListener(deleteCommentListener);
            view.setOnVoicePlayListener(voicePlayListener);
            view.setCommentData(comment, post);
            view.updateCommentPraise(View.GONE);
        }else{
            view.setOnActionOperatorListener(actionOperatorListener);
            view.setDeleteCommentListener(deleteCommentListener);
            view.setOnVoicePlayListener(voicePlayListener);
            // Reply rows get the reply at position - 1 and the row position itself, which is the
            // reply's index plus one.
            view.setReplyData((PostReplyInfo) getItem(position), position);
        }
        return view;
    }

    /**
     * A play-state change refreshes the whole list; onVoicePlay is empty.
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

}
