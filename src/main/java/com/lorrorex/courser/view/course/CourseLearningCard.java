/*
 * A CourseView card for one lesson in a learning list. It shows the title, a date, the watched
 * progress, a teacher view, and one action area: start learning, reward, disabled reward, or
 * completed text. initStubs inflates the progress stub and wires the click handlers;
 * bindLessonState needs those views, so it only works after the stub has been inflated.
 * bindLessonState chooses the action area. When isComplete is true only the completed text shows.
 * Otherwise a progress of 100 shows the reward or the disabled reward, depending on showRewardBtn,
 * and any other progress shows the start button. Clicks report the bound lesson and position to a
 * CardListener.
 */
package com.lorrorex.courser.view.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.MyLessons;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.TeacherView;

import org.apache.http.util.TextUtils;

public class CourseLearningCard extends CourseView implements View.OnClickListener {
	
	/**
	 * Action codes passed to onAction, telling the start button apart from the reward button.
	 */
	public static interface CardListener {
		int ACTION_START = 1;
		int ACTION_REWARD = 2;
		void onAction(int actionTag, MyLessons lessons, int position);
	}
	private View startLearningView;
	private View rewardView;
	private View rewardDisabledView;
	TextView completedText;
	private MyLessons lessons;
	private CardListener cardListener;
	private int position;
	TeacherView teacherView;
	private String teacherIconUrl;
	/**
	 * Only the two-argument constructor sets this flag. It only matters in the completed state,
	 * where it chooses the flat teacher fields over the nested teacher object.
	 */
	private boolean teacherMode = false;
	
	public CourseLearningCard(Context context) {
		super(context);
	}
	
	public CourseLearningCard(Context context, boolean b) {
		super(context);
		teacherMode = b;
	}
	
	public CourseLearningCard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public CourseLearningCard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initStubs(ViewStub attachmentStub, ViewStub progressStub,
			ViewStub actionStub) {
		// Without a progress stub the action views and teacherView stay null, and bindLessonState
		// would fail on them.
		if (progressStub != null) {
			progressStub.setLayoutResource(R.layout.view_course_courseview_learning_progress_stub);
			View v = progressStub.inflate();
			rewardView = v.findViewById(R.id.courser_reward);
			rewardDisabledView = v.findViewById(R.id.courser_reward_disenabled);
			startLearningView = v.findViewById(R.id.courser_start_learning);
			completedText = (TextView)v.findViewById(R.id.courser_learning_completed_txt);
			rewardView.setOnClickListener(this);
			startLearningView.setOnClickListener(this);
			rewardDisabledView.setOnClickListener(this);
			// One TeacherView is made per card and is detached and re-added to teacherLayout on
			// each bind. A view can have only one parent, which is why removeAllViews always comes
			// before addView.
			teacherView = new TeacherView(CourserApplication.getAppContext());
		}
	}
	
	/**
	 * Binds with isComplete false and no reward button, so a lesson at 100% progress shows the
	 * disabled reward.
	 */
	public void bindLessons(MyLessons lessons,boolean showDetail) {
		bindLessonState(lessons,  false,showDetail, false);
	}
	
	/**
	 * bindLessonState makes the progress text visible again, so call this after binding to keep it
	 * hidden.
	 */
	public void setLearningVisible(Boolean visible){
		learningProgressText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void onCardRefresh(Boolean refresh){
		
	}
	
	/**
	 * The teacher layout's visibility is set before binding. In the unfinished state a non-empty
	 * teacher_name sets it back to VISIBLE, overriding a GONE from here.
	 */
	public void bindLessonsWithVisibility(MyLessons lessons,  boolean isComplete,boolean showDetail, boolean showRewardBtn,boolean supportOnlineBool) {
		if(supportOnlineBool){
			teacherLayout.setVisibility(View.VISIBLE);
		}else{
			teacherLayout.setVisibility(View.GONE);
		}
		bindLessonState(lessons, isComplete, showDetail, showRewardBtn);
	}

	/**
	 * @param lessons
	 * @param isComplete 是否完成进度
	 * @param showRewardBtn true can showRewardBtn,false can't showRewardBtn
	 */
	@SuppressLint("StringFormatMatches")
	public void bindLessonState(MyLessons lessons, boolean isComplete,boolean showDetail, boolean showRewardBtn) {
		if (lessons != null) {
			this.lessons = lessons;
			// In the completed state all three buttons are hidden and only the completed text is
			// shown.
			if(isComplete){//100% state
				rewardView.setVisibility(View.GONE);
				rewardDisabledView.setVisibility(View.GONE);
				startLearningView.setVisibility(View.GONE);
				completedText.setVisibility(View.VISIBLE);
				if (teacherMode) {
					// When teacher_name is null, teacherLayout keeps whatever the previous bind
					// put in it.
					if (lessons.teacher_name != null) {
						teacherView.setTeacherName(lessons.teacher_name);
						if(lessons.teacher_icon != null && !TextUtils.isEmpty(lessons.teacher_icon.url)){
							teacherLayout.removeAllViews();
							teacherIconUrl = lessons.teacher_icon.url;
							teacherView.setTeacherImage(teacherIconUrl);
							teacherLayout.addView(teacherView);
						}else{
							teacherLayout.removeAllViews();
							teacherView.setTeacherImage(null);
							teacherLayout.addView(teacherView);
						}
						
					}
					
				}
				else {
					// Here the teacher name is updated only when it is non-empty. Otherwise the
					// shared TeacherView keeps the name from the last bind.
					if (lessons.teacher != null) {
						if(!TextUtils.isEmpty(lessons.teacher.teacher_name)){
							teacherView.setTeacherName(lessons.teacher.teacher_name);
						}
						
						if(lessons.teacher.teacher_icon!=null&&!TextUtils.isEmpty(lessons.teacher.teacher_icon.url)){
							teacherLayout.removeAllViews();
							teacherIconUrl = lessons.teacher.teacher_icon.url;
							teacherView.setTeacherImage(teacherIconUrl);
						}else{
							teacherView.setTeacherImage(null);
						}
						teacherLayout.removeAllViews();
						teacherLayout.addView(teacherView);
					}
				}
			}else{
				// A progress of exactly 100 offers the reward. showRewardBtn chooses between the
				// live reward button and the disabled one, which only shows a toast.
				if (lessons.learn_progress == 100) {
					startLearningView.setVisibility(View.GONE);
					rewardView.setVisibility(showRewardBtn ? View.VISIBLE: View.GONE);
					rewardDisabledView.setVisibility(showRewardBtn ? View.GONE : View.VISIBLE);
				} else {
					rewardView.setVisibility(View.GONE);
					rewardDisabledView.setVisibility(View.GONE);
					startLearningView.setVisibility(View.VISIBLE);
				}
				
				// An empty teacher_name leaves the layout's visibility and the TeacherView's
				// previous name unchanged.
				if(!TextUtils.isEmpty(lessons.teacher_name)){
					teacherLayout.removeAllViews();
					teacherLayout.setVisibility(View.VISIBLE);
					teacherView.setTeacherName(lessons.teacher_name);
				}
				
				if (lessons.teacher_icon != null) {
					if(!TextUtils.isEmpty(lessons.teacher_icon.url)){
						teacherLayout.removeAllViews();
						teacherIconUrl = lessons.teacher_icon.url;
						teacherView.setTeacherImage(teacherIconUrl);
					}else{
						teacherView.setTeacherImage(null);
					}
				} else {
					teacherView.setTeacherImage(null);
				}
				// In the unfinished state the TeacherView is always re-added, even with no name or
				// icon.
				teacherLayout.removeAllViews();
				teacherLayout.addView(teacherView);
			}
			
				learningProgressText.setVisibility(View.VISIBLE);
				
				titleView.setBorderWidth(1);
				titleView.setPrefixedTitles(lessons.subject_short_name,this.lessons.video_title);
				timeText.setVisibility(View.VISIBLE);
				// start_time is preferred over live_start. Only the part before the first space is
				// shown, so "yyyy-MM-dd HH:mm" shows as "yyyy-MM-dd".
				if(!TextUtils.isEmpty(lessons.start_time)){
					if (this.lessons.start_time != null) {
						String[] times = this.lessons.start_time.split(" ");
						// A string made only of spaces splits into an empty array. This guard then
						// leaves timeText with its old text.
						if (times.length >= 1) {
							timeText.setText(times[0]);
						} 
					}
				}else if(!TextUtils.isEmpty(lessons.live_start)){
					String[] times = this.lessons.live_start.split(" ");
					if (times.length >= 1) {
						timeText.setText(times[0]);
					}
				}else{
					timeText.setVisibility(View.GONE);
				}
				
				// The percent sign is appended after formatting, so it needs no escaping in the
				// format string. For example, a progress of 45 gives the formatted tip followed by
				// "%".
				learningProgressText.setText(String.format(getContext().getResources().getString(
						R.string.my_course_watched_progress_tip_format), lessons.learn_progress)
				+ "%");
				topMarginView.setVisibility(  View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.courser_start_learning:
			if (cardListener != null) {
				cardListener.onAction(CardListener.ACTION_START, lessons,  position);
			}
			
			break;
			
		case R.id.courser_reward:
			// A remote config flag, read with a default of true, can block rewards. When it is
			// false a toast is shown and no callback or analytics event happens.
			boolean isSystemUpdate = OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true);
			if (!isSystemUpdate){
				ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
				return;
			}
			if (cardListener != null) {
				cardListener.onAction(CardListener.ACTION_REWARD, lessons,  position);
				// The analytics event is logged only when a listener received the reward action.
				CourserApplication
				.getAnalytics()
				.onEvent("ReceiveReward");
			}
			
			break;
			
		case R.id.courser_reward_disenabled:
			ToastManager.getInstance().showToastCenter(getContext(),  R.string.study_center_cant_reward);
			break;
		}
		
	}
	
	public void setCardListener(CardListener cardListener) {
		this.cardListener = cardListener;
	}
	
	/**
	 * Sent back unchanged in onAction so the listener can find which card was tapped.
	 */
	public void setPosition(int position) {
		this.position = position;
	}
}
