/*
 * Binds teacher reply data to recycled CourseReplyCommentCard rows. A shared show-reply flag is
 * applied to every card before its data is set.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.TeacherReplyCommentData;
import com.lorrorex.courser.view.course.CourseReplyCommentCard;

import java.util.List;

public class CourseReplyCommentAdapter extends BaseListAdapter<TeacherReplyCommentData> {

    private List<TeacherReplyCommentData> replies;
    private Context context;
    /**
     * Applies to all rows, and stays true until setShowReply changes it.
     */
    private boolean showReply = true;

    public CourseReplyCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setReplies(List<TeacherReplyCommentData> replies) {
        // Keeps a reference to the caller's list rather than copying it.
        this.replies = replies;
        notifyDataSetChanged();
    }

    public void setShowReply(boolean showReply) {
        // No refresh is triggered; the flag reaches the cards as they are next bound.
        this.showReply = showReply;
    }

    @Override
    public int getCount() {
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    public TeacherReplyCommentData getReply(int position) {
        // Positions out of range, or with no list set, return null.
        return (replies != null && replies.size() > position) ? replies.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseReplyCommentCard curView;
        if (convertView != null) {
            curView = (CourseReplyCommentCard) convertView;
        } else {
            curView = (CourseReplyCommentCard) View.inflate(context, R.layout.view_course_reply_comment_card_view, null);
        }
        // The flag is set before setData, so the card already has it when it binds the reply.
        curView.setShowReplyBool(showReply);
        curView.setData(getReply(position));
        return curView;
    }
}
