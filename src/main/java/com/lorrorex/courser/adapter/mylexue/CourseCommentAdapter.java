/*
 * Shows course comments as cards with the reply button hidden. The comments live in a list the
 * adapter owns. setComments copies the given items into it and clearComments empties it; both
 * refresh the view.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.CommentData;
import com.lorrorex.courser.view.course.CourseCommentCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 课程评论适配器
 * 
 */
public class CourseCommentAdapter extends BaseListAdapter<CommentData> {
	/**
	 * Created in the constructor and never reassigned, so it is never null after construction.
	 */
	private List<CommentData> comments; // 数据
	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getComment(arg0);
	}

	public CourseCommentAdapter(Context context) {
		super(context);
		this.context = context;
		comments = new ArrayList<CommentData>();
	}

	// 保存数据
	public void setComments(List<CommentData> comments) {
		this.comments.clear();
		// Copying, instead of keeping the caller's list, means later changes to that list do not
		// reach the view until setComments is called again. A null argument throws from addAll.
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	// 清除当前所有评论
	public void clearComments(){
		this.comments.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (comments == null) ? 0 : comments.size();
	}

	public CommentData getComment(int position) {
		// Returns null for a position past the end instead of throwing.
		return (comments != null && comments.size() > position) ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseCommentCard Card;
		
		if(null != convertView){
			Card = (CourseCommentCard) convertView;
		}else{
			Card = (CourseCommentCard) View.inflate(context, R.layout.view_course_comment_card_view, null);
		}
		//卡片条目中不显示“回复”按钮
		Card.setShowReplyBool(false);
		Card.setData(getComment(position));
		return Card;

	}
}
