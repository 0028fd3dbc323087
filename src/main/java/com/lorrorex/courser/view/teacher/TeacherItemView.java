/*
 * Binds one teacher card: a cover picked by sex, a banner and a count view that both receive the
 * same Teacher, a course card holding up to two courses, a "more" link and a follow button. Child
 * views are looked up in onFinishInflate, so setData must come after inflation. Each setData call
 * attaches new click listeners, each constructed with this view. followListener is set from
 * outside and dropped when the view leaves the window.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.view.course.HomeCourseCardItem;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class TeacherItemView extends LinearLayout {

	public static final int VIEW_TYPE_ITEM = 1;

	
	Teacher teacher;
	private View moreView;
	private DynamicHeightImageView coverImage;
	public ImageView followButton;
	private TeacherBannerView mainInfoView;
	private TeacherCountView countInfoView;
	private HomeCourseCardItem courseCardView;

	OnActionFollowListener followListener;

	
	public TeacherItemView(Context context) {
		super(context);
	}

	public TeacherItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeacherItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViews();
	}

	/**
	 * A null argument is ignored and leaves the last bound teacher on screen.
	 */
	public void setData(Teacher teacherModel) {
		if (teacherModel != null) {
			teacher = teacherModel;
			updateView();
		}
	}

	private void updateView() {
		if (teacher == null) {
			clearView();
		} else {
			// 0 picks the man background and 1 the woman background. Any other value leaves
			// whatever image was set before.
			switch (teacher.teacher_sex) {
			case 0:
				coverImage.setImageResource(R.drawable.teacher_list_man_bg);
				break;

			case 1:
				coverImage.setImageResource(R.drawable.teacher_list_woman_bg);
				break;

			default:
				break;
			}

			// The banner, the count view and the course card are each skipped if findViews did not
			// find them.
			if (mainInfoView != null) {
				mainInfoView.setData(teacher);
				mainInfoView.setOnClickListener(new TeacherItemInfoClickListener(this));
			}

			if (countInfoView != null) {
				countInfoView.setData(teacher);
			}

			if (courseCardView != null) {
				// The course card always gets two slots. It receives the first two courses, or the
				// single course and null, or two nulls when the list is null or empty.
				if (teacher.getTeacherCourse() != null && teacher.getTeacherCourse().size() >= 2) {
					courseCardView.bind(teacher.getTeacherCourse().get(0), teacher.getTeacherCourse().get(1));
				} else if (teacher.getTeacherCourse() != null && teacher.getTeacherCourse().size() == 1) {
					courseCardView.bind(teacher.getTeacherCourse().get(0), null);
				} else if (teacher.getTeacherCourse() == null || teacher.getTeacherCourse().size() == 0) {
					courseCardView.bind(null, null);
				}
			}

			moreView.setOnClickListener(new TeacherItemMoreListener(this));

			// A signed-in teacher never sees the follow button. Other users see it enabled with
			// the follow icon, or disabled with the followed icon once teacher.followed is true.
			if (SignInUser.getInstance().isSignIn() && SignInUser.getInstance().isTeacher()) {
				followButton.setVisibility(View.GONE);
			} else {

				if (teacher.followed) {
					followButton.setVisibility(View.VISIBLE);
					followButton.setImageResource(R.drawable.teacher_followed);
					followButton.setEnabled(false);

				} else {
					followButton.setVisibility(View.VISIBLE);
					followButton.setImageResource(R.drawable.teacher_follow_icon);
					followButton.setEnabled(true);
				}
			}
			// The listener is attached in every case, including when the button is hidden.
			followButton.setOnClickListener(new TeacherItemFollowClickListener(this));
		}
	}

	private void clearView() {

	}

	private void findViews() {
		moreView = findViewById(R.id.teacher_item_more_view);
		coverImage = (DynamicHeightImageView) findViewById(R.id.teacher_item_cover_image);
		mainInfoView = (TeacherBannerView) findViewById(R.id.teacher_item_main_info_view);
		countInfoView = (TeacherCountView) findViewById(R.id.teacher_item_count_info_view);
		courseCardView = (HomeCourseCardItem) findViewById(R.id.view_course_homecoursecard);
		followButton = (ImageView) findViewById(R.id.btfollow);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the callback on detach means the view no longer holds the caller's listener
		// after it leaves the window.
		followListener = null;
		super.onDetachedFromWindow();
	}

	/**
	 * onDetachedFromWindow sets this back to null, so it must be set again after the view is
	 * reattached.
	 */
	public void setOnActionFollowListtener(OnActionFollowListener listener) {
		this.followListener = listener;
	}

	public static interface OnActionFollowListener {
		public void onActionFollow(Teacher mTeacher);
	}
}
