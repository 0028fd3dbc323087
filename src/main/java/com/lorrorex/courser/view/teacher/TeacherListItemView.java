/*
 * Binds a teacher list row: a circular avatar with a border, a subject icon, a Mr./Ms. title, the
 * name, counts for plays, fans and videos, a follow control and previews of up to two courses.
 * Child views are found in onFinishInflate, so setData must come after inflation. updateView
 * writes the text first, then sets the visibility of the follow control and the course rows, and
 * attaches fresh listeners, each built with this view. The two course listeners also receive the
 * teacher's course list.
 */
package com.lorrorex.courser.view.teacher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.drawee.DraweeImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.DeviceUtils;

import java.util.List;

public class TeacherListItemView extends LinearLayout {

	public static final int VIEW_TYPE_ITEM = 1;

	Teacher teacher;
	private View moreView;
	private View mainInfoLayout;
	private SimpleDraweeView teacherIcon;
	private SimpleDraweeView subjectIcon;
	private TextView nameText;
	private TextView sexText;
	private LinearLayout followLayout;
	public ImageView followIcon;
	private TextView followText;

	private TextView playNumText;
	private TextView fansNumText;
	private TextView videoNumText;

	private TextView topCourseTitle;
	private TextView bottomCourseTitle;
	private TextView topCourseTime;
	private TextView topCoursePlayNum;
	private TextView bottomCourseTime;
	private TextView bottomCoursePlayNum;

	private View topCourseLayout;
	private View bottomCourseLayout;

	OnActionFollowListener followListener;

	public TeacherListItemView(Context context) {
		super(context);
	}

	public TeacherListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TeacherListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		findViews();
	}

	/**
	 * A null teacher is ignored, so the row keeps its previous content.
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

			// Each image is requested only when its icon object exists. Without it, nothing new is
			// loaded into that view.
			if (teacher.teacher_icon != null) {
				// The avatar is drawn as a circle with a border in color 0xccffffff, whose width
				// is 3.0 passed through DeviceUtils.dip2px.
				new DraweeImageRequestBuilder(getContext(), teacherIcon,
						teacher.teacher_icon.url == null ? null : teacher.teacher_icon.url).asCircle(true).withBorder(true)
						.borderColor(0xccffffff).borderWidth(DeviceUtils.dip2px(getContext(), 3.0F)).load();
			}
			if (teacher.teacher_subject_icon != null) {
				new DraweeImageRequestBuilder(getContext(), subjectIcon,
						teacher.teacher_subject_icon.url == null ? null : teacher.teacher_subject_icon.url).load();
			}
			
			// Sex 0 shows "Mr." and 1 shows "Ms.". Any other value leaves the earlier text in
			// place.
			switch (teacher.teacher_sex) {
			case 0:
				sexText.setText("Mr.");
				break;
			case 1:
				sexText.setText("Ms.");
				break;
			}
			nameText.setText(teacher.teacher_name);
			// Counts get Chinese suffixes: 播放 (plays), 粉丝 (fans) and 个视频 (videos). Fans use
			// display_fans_count when it is positive and fans_count otherwise. For example, 1200
			// plays become getCountText(1200) followed by 播放.
			playNumText.setText(AppUtils.getCountText(teacher.video_play_times) + "播放");
			fansNumText.setText(AppUtils.getCountText(teacher.display_fans_count > 0 ? teacher.display_fans_count
					: teacher.fans_count) + "粉丝");
			videoNumText.setText(AppUtils.getCountText(teacher.video_count) + "个视频");
			if (mainInfoLayout != null) {
				mainInfoLayout.setOnClickListener(new TeacherListItemInfoClickListener(this));
			}

			moreView.setOnClickListener(new TeacherListItemMoreListener(this));

			// A signed-in teacher gets neither the follow icon nor its label. For other users, a
			// followed teacher shows the followed icon, the label 已关注 (followed) and a disabled
			// icon. An unfollowed teacher shows the normal icon, 加关注 (follow) and an enabled icon.
			if (SignInUser.getInstance().isSignIn() && SignInUser.getInstance().isTeacher()) {
				followIcon.setVisibility(View.GONE);
				followText.setVisibility(View.GONE);
			} else {
				if (teacher.followed) {
					followText.setVisibility(View.VISIBLE);
					followIcon.setVisibility(View.VISIBLE);
					followText.setText("已关注");
					followIcon.setImageResource(R.drawable.teacher_followed_icon);
					followIcon.setEnabled(false);

				} else {
					followIcon.setVisibility(View.VISIBLE);
					followText.setText("加关注");
					followIcon.setImageResource(R.drawable.teacher_follow_normal_icon);
					followIcon.setEnabled(true);
				}
				
			}
			// The click listener sits on the whole follow layout and is attached whatever the
			// follow state.
			followLayout.setOnClickListener(new TeacherListItemFollowListener(this));

			// With two or more courses, the first two fill the top and bottom rows. A single
			// course fills only the top row, and an empty list changes no text. Each date uses
			// update_time times 1000, or 0 when update_time is null. Each count gets the 人已学习
			// (people have learned) suffix.
			if (teacher.getTeacherCourse() != null && teacher.getTeacherCourse().size() >= 2) {
				List<Course> courses = teacher.getTeacherCourse();
				topCourseTitle.setText(courses.get(0).video_title);
				topCourseTime
						.setText(DateTimeUtils.getYYMMDDTimeStr(courses.get(0).update_time == null ? 0 : courses.get(0).update_time * 1000));
				topCoursePlayNum.setText(AppUtils.getCountText(courses.get(0).watcher_count) + "人已学习");

				bottomCourseTitle.setText(courses.get(1).video_title);
				bottomCourseTime
						.setText(DateTimeUtils.getYYMMDDTimeStr(courses.get(1).update_time == null ? 0 : courses.get(1).update_time * 1000));
				bottomCoursePlayNum.setText(AppUtils.getCountText(courses.get(1).watcher_count) + "人已学习");
			} else if (teacher.getTeacherCourse() != null && teacher.getTeacherCourse().size() == 1) {
				List<Course> courses = teacher.getTeacherCourse();
				topCourseTitle.setText(courses.get(0).video_title);
				topCourseTime
						.setText(DateTimeUtils.getYYMMDDTimeStr(courses.get(0).update_time == null ? 0 : courses.get(0).update_time * 1000));
				topCoursePlayNum.setText(AppUtils.getCountText(courses.get(0).watcher_count) + "人已学习");
			} else if (teacher.getTeacherCourse() != null && teacher.getTeacherCourse().size() == 0) {

			}

			// Visibility follows the same counts. No courses hides both rows and one course hides
			// only the bottom row. Two or more courses, or a null list, shows both rows.
			List<Course> courses = teacher.getTeacherCourse();
			if (courses != null && courses.size() == 0) {
				topCourseLayout.setVisibility(View.GONE);
				bottomCourseLayout.setVisibility(View.GONE);
			} else if (courses != null && courses.size() == 1) {
				topCourseLayout.setVisibility(View.VISIBLE);
				bottomCourseLayout.setVisibility(View.GONE);
			} else {
				topCourseLayout.setVisibility(View.VISIBLE);
				bottomCourseLayout.setVisibility(View.VISIBLE);
			}

			// Both course rows get listeners holding the same list reference, even when a row is
			// hidden or the list is null.
			topCourseLayout.setOnClickListener(new TeacherItemFirstCourseListener(this , courses));
			bottomCourseLayout.setOnClickListener(new TeacherItemSecondCourseListener(this , courses));

		}
	}

	private void clearView() {

	}

	private void findViews() {
		moreView = findViewById(R.id.teacher_item_more_view);
		mainInfoLayout = findViewById(R.id.teacher_item_main_info_layout);
		teacherIcon = (SimpleDraweeView) findViewById(R.id.teacher_icon);
		subjectIcon = (SimpleDraweeView) findViewById(R.id.teacher_subject_icon);
		nameText = (TextView) findViewById(R.id.teacher_name);
		sexText = (TextView) findViewById(R.id.teacher_sex_tv);
		followLayout = (LinearLayout) findViewById(R.id.teacher_follow_layout);
		followIcon = (ImageView) findViewById(R.id.teacher_follow_icon);
		followText = (TextView) findViewById(R.id.teacher_follow_tv);
		playNumText = (TextView) findViewById(R.id.teacher_play_num);
		fansNumText = (TextView) findViewById(R.id.teacher_fans_num);
		videoNumText = (TextView) findViewById(R.id.teacher_video_num);
		topCourseTitle = (TextView) findViewById(R.id.teacher_item_course_title_top);
		topCourseTime = (TextView) findViewById(R.id.course_top_time);
		topCoursePlayNum = (TextView) findViewById(R.id.course_top_play_num);
		bottomCourseTitle = (TextView) findViewById(R.id.teacher_item_course_title_bottom);
		bottomCourseTime = (TextView) findViewById(R.id.course_bottom_time);
		bottomCoursePlayNum = (TextView) findViewById(R.id.course_bottom_play_num);

		topCourseLayout = findViewById(R.id.teacher_item_course_top_layout);
		bottomCourseLayout = findViewById(R.id.teacher_item_course_bottom_layout);

	}

	@Override
	protected void onDetachedFromWindow() {
		// Because the callback is dropped on detach, setOnActionFollowListtener must be called
		// again if the row is attached later.
		followListener = null;
		super.onDetachedFromWindow();
	}

	public void setOnActionFollowListtener(OnActionFollowListener listener) {
		followListener = listener;
	}

	public static interface OnActionFollowListener {
		public void onActionFollow(Teacher mTeacher);
	}
}
