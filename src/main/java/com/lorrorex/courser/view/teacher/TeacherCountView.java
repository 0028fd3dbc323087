/*
 * Shows a teacher's follower, play, video and popularity counts in four text views found among
 * this layout's inflated children. onFinishInflate looks the views up, so setData and
 * updateFansCount work only after inflation has finished. setData keeps the teacher and writes all
 * four counts through AppUtils.getCountText, while updateFansCount rewrites just the follower
 * count from the stored teacher.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.AppUtils;

public class TeacherCountView extends LinearLayout {

	private Teacher teacher;
	private TextView followersCountText;
	private TextView playCountText;
	private TextView videoCountText;
	private TextView popularityCountText;

	public TeacherCountView(Context context) {
		super(context);
	}

	public TeacherCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeacherCountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViews();
	}

	/**
	 * A null argument is ignored, so the previous teacher and the text already shown stay in
	 * place.
	 */
	public void setData(Teacher teacherData) {
		if (teacherData != null) {
			this.teacher = teacherData;
			updateView();
		}
	}

	private void updateView() {
		if (teacher == null) {
			clearView();
		} else {
			// The displayed fan count wins when it is positive. With display_fans_count 0 and
			// fans_count 120, the text is built from 120.
			followersCountText.setText(AppUtils.getCountText(teacher.display_fans_count > 0 ? teacher.display_fans_count
					: teacher.fans_count));
			playCountText.setText(AppUtils.getCountText(teacher.video_play_times));
			videoCountText.setText(AppUtils.getCountText(teacher.video_count));
			popularityCountText.setText(AppUtils.getCountText(teacher.popularity));
		}
	}

	private void clearView() {

	}

	private void findViews() {
		followersCountText = (TextView) findViewById(R.id.teacher_followers_count);
		playCountText = (TextView) findViewById(R.id.teacher_video_play_count);
		videoCountText = (TextView) findViewById(R.id.view_teacher_video_count);
		popularityCountText = (TextView) findViewById(R.id.view_teacher_popularity_count);
	}

	/**
	 * Reads the teacher saved by setData, so it must come after a setData call. It refreshes the
	 * follower number after that teacher's counts change, without rewriting the other three
	 * fields.
	 */
	public void updateFansCount(){
		followersCountText.setText(AppUtils.getCountText(teacher.display_fans_count > 0 ? teacher.display_fans_count
				: teacher.fans_count));
	}
	public static interface OnActionFollowListener{
		public void onActionFollow(Teacher teacher);
	}
}
