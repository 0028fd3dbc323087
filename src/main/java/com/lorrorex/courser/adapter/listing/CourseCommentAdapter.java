/*
 * Lists comment entries from the base class's data list, one comment card per row, inflated from a
 * layout the first time and reused when the list recycles it. Each bind sets the card's reply flag
 * to false before handing it the comment.
 */
package com.lorrorex.courser.adapter.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.CommentData;
import com.lorrorex.courser.view.course.CourseCommentCard;

import java.util.List;

public class CourseCommentAdapter extends BaseListAdapter<List<CommentData>> {

    public CourseCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public CommentData getComment(int position) {
        // No bounds check here, so the position must be below getCount().
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CourseCommentCard card = view == null ? (CourseCommentCard) View
                .inflate(context, R.layout.view_course_comment_card_view,
                        null) : (CourseCommentCard) view;
        // Set on each bind rather than only when inflating, so a recycled card gets the same value
        // as a new one.
        card.setShowReplyBool(false);
        card.setData(getComment(i));
        return card;
    }
}
