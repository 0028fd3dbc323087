/*
 * Lists the signed-in teacher's courses from TeacherRoleMainModel in a pull-to-refresh, load-more
 * list. Data is requested when the view is built and again on every onResume. Results come back as
 * bus events matched on the model's event key, after which teacher and teacherId are refreshed and
 * the adapter is rebound. Watch-count events keep the teacher's total play count and the model's
 * per-course counts in step.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.teacher.CourseAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadTeacherCourseMoreEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.TeacherRoleMainModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.TeacherRole;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.CustomListView;

/**
 * Function: 老师角色-视频列表
 */
public class TeacherRoleVideoListFragment extends ModelBaseFragment {
	private CustomListView videoListView;
	private CourseAdapter videoAdapter;
	private View rootView;
	private int videoIndex;
	private TeacherRole teacher;
	public int teacherId;
	public static final String TEACHER_ID_KEY = "teacherId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacher = getCurrentTeacher();
		// If the model has no teacher yet, teacherId stays 0 until the teacher data arrives.
		if (teacher != null) {
			teacherId = Integer.parseInt(teacher.teacher_id);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, then binds the teacher already held, so the last data stays
		// listed while the request runs.
		requestData();
		bindVideos(teacher);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teacher_role_videolistfragment, null);
		initViews(rootView);
		bindVideos(teacher);

		return rootView;
	}

	public void onEvent(LoadDataCompletedEvent event) {
		if (event != null && event.getEventKey().compareTo(getTeacherEventKey()) == 0) {
			switch (event.getType()) {
			default:
				TeacherRole currentTeacher = getCurrentTeacher();
				if (currentTeacher != null
						&& ResponseHandler.handleStatus(getHostActivity(),
								currentTeacher.getStatus(),
								currentTeacher.getErrorInfo())) {
					showError(ErrorViewState.NetworkNotAvailable);
					return;
				}

				if (currentTeacher != null) {
					teacher = currentTeacher;
					// Refreshed here because onCreate may have left teacherId at 0; later
					// more-course and watch-count events are matched against this value.
					teacherId = Integer.parseInt(currentTeacher.teacher_id);
					bindVideos(currentTeacher);
				}
				hideErrorView();
				break;
			}
		}
	}

	public void onEvent(LoadDataErrorEvent event) {
		if (event != null && event.getEventKey().compareTo(getTeacherEventKey()) == 0) {
			showError(ErrorViewState.NetworkNotAvailable);
		}
	}
	
	/**
	 * Only redraws; the adapter's data is not replaced here.
	 */
	public void onEvent(LoadTeacherCourseMoreEvent event) {
		if (event != null && teacherId == event.teacherId) {
			videoAdapter.notifyDataSetChanged();
		}
	}
	
	final void loadMoreCourses() {
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
		} else {
			TeacherRoleMainModel.getInstance().loadTeacherCourseMore();
		}
	}
	
	final boolean hasMoreCourses() {
		return TeacherRoleMainModel.getInstance().isHasTeacherCourseMore();
	}
	
	/**
	 * A negative teacherPlayTimes means the sender has no total. In that case the local count goes
	 * up by one and is written back into the event, so later subscribers see the same total; for
	 * example, a local count of 41 and an event value of -1 give 42 in both places. A non-negative
	 * value is adopted as is. The list is redrawn only when the model reports that a course's
	 * count changed.
	 */
	public void onEvent(VideoWatchCountChangedEvent event) {
		if (event != null && !TextUtils.isEmpty(event.getEventKey()) && teacherId == event.teacherId) {
			
			if (event.teacherPlayTimes < 0) {
				teacher.video_play_times ++;
				event.teacherPlayTimes = teacher.video_play_times;
			} else {
				teacher.video_play_times = event.teacherPlayTimes;
			}
			
			if (TeacherRoleMainModel.getInstance().updatedCourseWatchCount(event.videoId, event.watchCount)) {
				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The check is on the videos field, but the adapter is given getTeacherCourse().
	 */
	private void bindVideos(TeacherRole teacher) {
		if (teacher == null || teacher.videos == null
				|| teacher.videos.size() == 0 || rootView == null) {
			return;
		}

		videoAdapter.setData(teacher.getTeacherCourse());
	}

	private void initViews(View rootView) {
		videoAdapter = new CourseAdapter(getHostActivity());
		videoListView = (CustomListView) rootView.findViewById(R.id.teacher_main_video_listview);
		videoListView.setAdapter(videoAdapter);
		videoListView.setOnItemClickListener(new VideoItemClickListener(this));
		videoListView.setOnRefreshListener(new VideoRefreshListener(this));
		videoListView.setLoadMoreListener(new VideoLoadMoreListener(this));

		addErrorView((ViewGroup) rootView);
		errorView.setErrorListener(new VideoErrorRetryListener(this));

		// When offline, only the error state is shown and no load is started.
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showError(ErrorViewState.NetworkNotAvailable);
		} else {
			requestData();
		}
		
	}
	
	@Override
	protected int getHeadBarHeight() {
		// Reports a head bar height of 0 to ModelBaseFragment.
		return 0;
	}
	
	private TeacherRole getCurrentTeacher() {
		return TeacherRoleMainModel.getInstance().getTeacher();
	}
	
	final void requestData() {
		showError(ErrorViewState.Loading);
		TeacherRoleMainModel.getInstance().loadData();
	}
	
	private String getTeacherEventKey() {
		return TeacherRoleMainModel.getInstance().getEventKey();
	}

}
