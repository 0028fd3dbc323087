/*
 * Shows one course comment with avatar, name, text, date, a grade label and a nested list of
 * replies fed by a reply adapter. setData binds the comment and its replies. It also decides
 * whether the reply-input row is visible, which needs a teacher user and showReply set. Tapping
 * that row posts a ControlReplyViewEvent on the default EventBus with the stored comment's ids and
 * content.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.comment.CourseReplyCommentAdapter;
import com.lorrorex.courser.bean.ControlReplyViewEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.CommentData;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.CircularImage;
import com.lorrorex.courser.view.widget.ExpandListView;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

public class CourseCommentCard extends LinearLayout implements View.OnClickListener {
	/**
	 * These are the three labels gradeToLabel can return.
	 */
	public static final String GOOD_COMMENT = "好评";
	public static final String MEDIUM_COMMENT = "中评";
	public static final String BAD_COMMENT = "差评";
	private TextView nameView;
	private TextView contentView;
	private CircularImage avatarView;
	private TextView dateView;
	private TextView typeView;
	private View replyInputView;
	private ExpandListView replyListView;
	private CourseReplyCommentAdapter replyAdapter;
	private CommentData comment;
	private boolean showReply = true;

	public CourseCommentCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseCommentCard(Context context) {
		super(context);
	}

	public CourseCommentCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * setData reads this flag, so it has to be set before setData to take effect.
	 */
	public void setShowReplyBool(boolean showReply){
		this.showReply = showReply;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		avatarView = (CircularImage) findViewById(R.id.course_comment_card_comment_avatar);
		dateView = (TextView) findViewById(R.id.course_comment_card_date);
		nameView = (TextView) findViewById(R.id.course_comment_card_name);
		contentView = (TextView) findViewById(R.id.course_comment_card_content);
		typeView = (TextView) findViewById(R.id.course_comment_card_comment_type);
		replyInputView = findViewById(R.id.teacher_server_input_ll);
		replyListView = (ExpandListView) findViewById(R.id.view_teacher_reply_list);
		replyInputView.setOnClickListener(this);
		replyAdapter = new CourseReplyCommentAdapter(getContext());
		if (replyListView != null) {
			replyListView.setAdapter(replyAdapter);
		}
	}

	public void setData(CommentData data) {
		if (data != null) {
			this.comment = data;
			// With no icon a null url is passed. A placeholder is shown while loading, and a
			// default avatar chosen by gender is the fallback.
			ImageRender.getInstance().setImage(avatarView, data.user_icon == null ? null : data.user_icon.url, AppUtils.getDefaultAvatarPlaceholder(),
					AppUtils.getDefaultAvatar(data.user_gender));
			// A null or empty user name falls back to a default string resource.
			nameView.setText(TextUtils.isEmpty(data.user_name) ? getResources().getString(R.string.defult_user_name) : data.user_name);
			contentView.setText(data.comment_content);
			typeView.setText(gradeToLabel(data.grade));
			// comment_time is in seconds. Multiplying by 1000L keeps the math in long:
			// 1,500,000,000 × 1000 would overflow an int.
			dateView.setText(DateTimeUtils.getYYMMDDTimeStr(Long.valueOf((data.comment_time * 1000L))));
			replyAdapter.setReplies(data.replys);
			// A reused card is off the window when rebound, so its list misses the adapter's change:
			// it is measured again for these replies
			replyListView.requestLayout();
			// The adapter's showReply flag is refreshed on every bind from this card's flag.
			replyAdapter.setShowReply(showReply);
			// The reply list collapses when there are no replies or the list is null.
			if (data.replys != null && data.replys.size() > 0) {
				replyListView.setVisibility(VISIBLE);
			} else {
				replyListView.setVisibility(GONE);
			}
		}

		// This runs even when data is null, so the input row always follows the current user role
		// and flag.
		if (SignInUser.getInstance().isTeacher() && showReply) {
			replyInputView.setVisibility(VISIBLE);
		} else {
			replyInputView.setVisibility(GONE);
		}

	}

	/**
	 * Grades 0–1 map to the bad label and 2–3 to the medium label. Grades 4–5 and any other value,
	 * negative ones included, map to the good label; for example 3 gives medium and -1 gives good.
	 */
	public String gradeToLabel(int grade) {
		String text;
		switch (grade) {
		case 0:
		case 1:
			text = BAD_COMMENT;
			break;
		case 2:
		case 3:
			text = MEDIUM_COMMENT;
			break;
		case 4:
		case 5:
			text = GOOD_COMMENT;
			break;
		default:
			text = GOOD_COMMENT;
		}

		return text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_server_input_ll:
			// The event uses the comment stored by the last non-null setData call.
			EventBus.getDefault().post(ControlReplyViewEvent.build(true, comment.comment_id, comment.user_id, comment.comment_content));
			break;
		}

	}
}
