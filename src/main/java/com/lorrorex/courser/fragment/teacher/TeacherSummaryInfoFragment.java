/*
 * Shows the summary of the teacher selected in GlobalData, loaded through TeacherMainModel with
 * the teacher id as a string key. A load starts when the view is built and on each
 * RefreshGiftEvent, and is skipped while the model is already loading that id. Completion events
 * are matched on teacherId and error events on the id string; a completed load binds the model's
 * cached teacher to the summary view. applyPageLayout forwards page ordering to that view.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.bean.RefreshGiftEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherDetailPageLayoutData;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.teacher.TeacherSummaryInfoView;

// 老师简介
public class TeacherSummaryInfoFragment extends StickyScrollViewBaseFragment {
	private TeacherSummaryInfoView summaryView;
	private Teacher teacher;
	private int teacherId;	
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		teacher = GlobalData.getInstance().getSelectedTeacher();
		if (teacher != null) {
			// With no selected teacher, teacherId stays 0 and loads use the key "0".
			teacherId = teacher.teacher_id;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_teacher_summaryinfofragment, null);
		initViews(rootView);
		return rootView;
	}
	
	public void onEvent(LoadTeacherMainDataCompletedEvent event) {
		if (event != null && teacherId == event.teacherId) {
			Teacher cacheT = fetchCachedTeacher();
			if (cacheT != null) {
				teacher = cacheT;
				bindTeacher(cacheT);
			}
			hideErrorView();
		}
	}
	
	public void onEvent(LoadDataErrorEvent event) {
		// Error events match on the id as text: teacher 57 matches the key "57".
		if (event != null && String.valueOf(teacherId).equals(event.getEventKey())) {
			showError(ErrorViewState.NetworkNotAvailable);
		}
	}
	
	private void bindTeacher(Teacher teacher) {
		if (teacher != null) {
			summaryView.setData(teacher);
		}
	}
	
	private Teacher fetchCachedTeacher() {
		// Reads by teacherId, so it works even when no teacher is selected.
		return TeacherMainModel.getInstance().getTeacher(teacherId);
	}

	private void initViews(View rootView) {
		summaryView = (TeacherSummaryInfoView) rootView.findViewById(R.id.teachersummaryinfoview);

		addErrorView((ViewGroup) rootView);
		errorView.setErrorListener(new SummaryErrorRetryListener(this));
		
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showError(ErrorViewState.NetworkNotAvailable);
		} else {
			loadTeacherData();
		}
		
		updateContentHeight();
	}
	
	/**
	 * Reloads on any RefreshGiftEvent, whatever teacher it concerns.
	 */
	public void onEvent(RefreshGiftEvent event) {
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showError(ErrorViewState.NetworkNotAvailable);
		} else {
			loadTeacherData();
		}
	}
	
	final void loadTeacherData() {
		// Skips a load the model is already running for this id; in that case the Loading state is
		// not shown either.
		if (!TeacherMainModel.getInstance().isLoadingData(String.valueOf(teacherId))) {
			showError(ErrorViewState.Loading);
			TeacherMainModel.getInstance().loadData(String.valueOf(teacherId));
		}
	}
	
	public void applyPageLayout(TeacherDetailPageLayoutData pageLayoutData) {
		// summaryView is null until onCreateView has run, so an earlier call does nothing.
		if (summaryView != null) {
			summaryView.setPageOrderFromPageLayoutData(pageLayoutData);
		}
	}
}
