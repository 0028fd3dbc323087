/*
 * Binds comment data to recycled CourseCommentCard rows. The adapter keeps its own list of
 * comments, which setComments replaces as a whole.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.CommentData;
import com.lorrorex.courser.view.course.CourseCommentCard;

import java.util.ArrayList;
import java.util.List;

public class CourseCommentAdapter extends BaseListAdapter<CommentData> {

    private List<CommentData> comments;
    private Context context;

    public CourseCommentAdapter(Context context) {
        super(context);
        this.context = context;
        // The adapter owns this list and copies the caller's entries into it, so later changes to
        // the caller's list do not reach the adapter until setComments is called again.
        comments = new ArrayList<>();
    }

    public void setComments(List<CommentData> comments) {
        this.comments.clear();
        // The argument must not be null, since ArrayList.addAll throws on null.
        this.comments.addAll(comments);
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentData getComment(int position) {
        // Positions at or past the end yield null instead of throwing, and that null is passed to
        // the card's setData.
        return (comments != null && comments.size() > position) ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseCommentCard curView;
        if (convertView != null) {
            curView = (CourseCommentCard) convertView;
        } else {
            curView = (CourseCommentCard) View.inflate(context, R.layout.view_course_comment_card_view, null);
        }
        curView.setData(getComment(position));
        return curView;
    }
}
