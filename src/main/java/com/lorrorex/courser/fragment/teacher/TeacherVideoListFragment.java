/*
 * Shows one teacher's courses as a paged, filterable list built on RefreshLoadMoreListFragment.
 * Its data comes from a TeacherVideoListModel instance fetched by this fragment's event key.
 * teacherId comes from the arguments, with the GlobalData selected teacher as a fallback. Teacher
 * main-data, successful-pay, pay and diamond-balance events all call refreshData. Completion and
 * error events set the load-more footer, the refresh spinner and the error view, then bind the
 * results with the first video's subject name. Watch-count events keep the teacher's play total
 * and the model's counts in step.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayEvent;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.adapter.teacher.TeacherCourseAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DiamondBalanceEvent;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.bean.PayResultEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.TeacherVideoListModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherCourseData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.CustomListView;

public class TeacherVideoListFragment extends RefreshLoadMoreListFragment<TeacherCourseData> {
	private ViewGroup rootView;
	private CustomListView videoListView;
	private TeacherCourseAdapter videoAdapter;
	protected TeacherVideoListModel videoListModel;
	public int teacherId;
	public static final String TEACHER_ID_KEY = "teacherId";
	private Teacher teacher;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The argument wins; -1 marks it missing, and the selected teacher fills in. With
		// arguments but no key and no selected teacher, teacherId stays -1 and the event key
		// becomes "TeacherVideoListModel-1". With no arguments and no selected teacher, it stays
		// 0.
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			teacherId = getArguments().getInt(TEACHER_ID_KEY, -1);
			if (teacherId == -1 && GlobalData.getInstance().getSelectedTeacher() != null) {
				teacherId = GlobalData.getInstance().getSelectedTeacher().teacher_id;
			}
		} else if (GlobalData.getInstance().getSelectedTeacher() != null) {
			teacherId = GlobalData.getInstance().getSelectedTeacher().teacher_id;
		}
		
		// May be null if TeacherMainModel has not cached this teacher yet; the watch-count handler
		// tries again.
		teacher  = loadTeacher();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onEvent(LoadTeacherMainDataCompletedEvent event) {
		if (event != null && teacherId == event.teacherId) {
			refreshData();
		}
	}

	public void onEvent(PayResultEvent event) {
		// Only a successful payment refreshes the list.
		if (event.payResultType == PayResult.SUCCESS) {
			refreshData();
		}
	}

	/**
	 * Any pay or diamond-balance event refreshes, whatever teacher it concerns.
	 */
	public void onEvent(PayEvent event) {
		if (event != null) {
			refreshData();
		}
	}

	public void onEvent(DiamondBalanceEvent event) {
		if (event != null) {
			refreshData();
		}
	}

	@Override
	public void onEvent(LoadDataCompletedEvent event) {
		// The key is the class name plus teacherId, so it is per teacher.
		if (event != null && getEventKey().equals(event.getEventKey())) {
			// A status handled by ResponseHandler shows the network error and skips the rest of
			// the handling, so no results are bound.
			if (getModel() != null && getModel().getResult() != null
					&& ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(),
									getModel().getResult().getErrorInfo())) {
				showError(ErrorViewState.NetworkNotAvailable);
			} else {
				
				switch (event.getType()) {
				case LoadMore:
					// The footer flag is 1 while the model has more pages and 0 otherwise.
					listView.setHas(getModel().hasMore() ? 1 : 0);
					break;
				case Refresh:
					listView.onRefreshComplete();
					if (getModel().getResult() == null
							|| getModel().getResult().getVideos() == null
							|| getModel().getResult().getVideos().size() <= 0) {
						showError(ErrorViewState.NoData);
					} else {
						hideErrorView();
					}
					break;
				}
				
				// Rebinds after either load type, but only when there are videos; the subject name
				// is taken from the first video alone.
				if (getModel().getResult() != null
						&& getModel().getResult().getVideos() != null
						&& getModel().getResult().getVideos().size() > 0) {
					videoAdapter.setSubjectName(getModel().getResult().getVideos().get(0).video_subject_name);
					videoAdapter.setCourses(getModel().getResult()
							.getVideos());
				}
			}
		}
	}

	@Override
	public void onEvent(LoadDataErrorEvent event) {
		// A failed load-more keeps the list and shows a toast only when offline. A failed refresh
		// that still has data hides the error view so the old list stays visible, but offline it
		// then shows network-not-available. With no data it shows network-not-available or a
		// generic error.
		if (event != null && event.getEventKey().equals(getEventKey())) {
			switch (event.getType()) {
			case LoadMore:
				listView.setHas(getModel().hasMore() ? 1 : 0);
				if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
					showToast(R.string.no_internet_available,
							ToastManager.TOAST_TYPE.ERROR);
				}
				break;
			case Refresh:
				listView.onRefreshComplete();
				// Check if all error info should display.
				if (getModel() != null && getModel().getResult() != null
						&& !getModel().isEmpty()) {
					hideErrorView();

					if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
						showError(ErrorViewState.NetworkNotAvailable);
					}
					return;
				}

				if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
					showError(ErrorViewState.NetworkNotAvailable);
				} else {
					showError(ErrorViewState.Error);
				}
				break;
			}
		}
	}
	
	public void onEvent(VideoWatchCountChangedEvent event) {
		if (event != null && !TextUtils.isEmpty(event.getEventKey()) && teacherId == event.teacherId) {
			
			// Fetches the teacher again if the model had none when onCreate ran; the play count is
			// updated only when a teacher is found.
			if (teacher == null) {
				teacher = loadTeacher();
			}
			if (teacher != null) {
				if (event.teacherPlayTimes < 0) {
					teacher.video_play_times ++;
					event.teacherPlayTimes = teacher.video_play_times;
				} else {
					teacher.video_play_times = event.teacherPlayTimes;
				}
			}
			
			// Unlike the teacher-role list, the model lookup also takes the teacher id.
			if (TeacherMainModel.getInstance().updatedCourseWatchCount(event.videoId, event.watchCount, event.teacherId)) {
				videoAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected int getHeadBarHeight() {
		return 0;
	}

	private Teacher loadTeacher() {
		return TeacherMainModel.getInstance().getTeacher(teacherId);
	}

	@Override
	protected ViewGroup createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_teacher_videolistfragment, null);
		// Loading is shown as soon as the content exists and is cleared by the first refresh
		// result.
		showError(ErrorViewState.Loading);
		return rootView;
	}

	@Override
	protected int getListViewId() {
		return R.id.teacher_main_video_listview;
	}

	@Override
	protected BaseAdapter getAdapter() {
		return videoAdapter;
	}

	@Override
	protected void onDataLoaded() {
		// The adapter is created here, so getAdapter returns null until this has run.
		videoAdapter = new TeacherCourseAdapter(getHostActivity());
		videoListView = (CustomListView) rootView
				.findViewById(R.id.teacher_main_video_listview);
		videoListView.setAdapter(videoAdapter);
		videoListView.setPullAndRefreshTexts(
				 getHostActivity().getString(R.string.pull_to_refresh_refreshing_label),
				 getHostActivity().getString(R.string.pull_to_refresh_refreshing_label));
		videoListView.setOnItemClickListener(new VideoListItemClickListener(this));
		videoListView.setOnRefreshListener(new TeacherVideoRefreshListener(this));
	}
	
	/**
	 * videoListModel must already exist, created by initViews or getModel. The new keys take
	 * effect in the refreshData call that follows.
	 */
	public void applyFilter(int conditionKey, int sortKey) {
		videoListModel.setConditionKey(conditionKey);
		videoListModel.setSortKey(sortKey);
		refreshData();
		showError(ErrorViewState.Loading);
	}

	@Override
	protected ModelBase<TeacherCourseData> getModel() {
		// Created lazily, then teacherId and the filter key are applied again on every call.
		if (videoListModel == null) {
			videoListModel = TeacherVideoListModel.getInstance(getEventKey());
		}
		videoListModel.setTeacherId(teacherId);
		videoListModel.setCurrentFilterKey(getEventKey());
		return videoListModel;
	}

	@Override
	protected void initViews() {
		if (videoListModel == null) {
			videoListModel = TeacherVideoListModel.getInstance(getEventKey());
		}
		// Gives the model this fragment's per-teacher key, which the event handlers compare
		// against.
		videoListModel.setEventKey(getEventKey());
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected String getEventKey() {
		// For example, teacher 57 gives "TeacherVideoListModel57".
		return TeacherVideoListModel.class.getSimpleName() + teacherId;
	}

}
