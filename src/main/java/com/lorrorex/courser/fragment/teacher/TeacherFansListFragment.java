/*
 * Shows one teacher's fans in two fixed-height lists, the full fans list and a ranked
 * top-contribution list, inside the sticky teacher page. The teacher id comes from the arguments
 * or from the selected teacher in GlobalData. The data lives in the TeacherMainModel singleton and
 * reaches this fragment through onEvent callbacks filtered by teacher id. bindTeacher stretches
 * each ListView to its full content height so the outer page does the scrolling, and it pads short
 * content with a bottom empty view. Each onPageShow asks for the next page of fans; isLoadingMore
 * stays set until the matching LoadTeacherFansMoreEvent arrives.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.teacher.FansAdapter;
import com.lorrorex.courser.bean.LoadTeacherFansMoreEvent;
import com.lorrorex.courser.bean.LoadTeacherMainDataCompletedEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.fragment.user.FollowTeacherListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.TeacherMainModel;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

public class TeacherFansListFragment extends StickyScrollViewBaseFragment {

	public static final String TEACHER_ID_KEY = "teacherId";
	/**
	 * Stays 0 when there are no arguments and no selected teacher; a -1 from the arguments is kept
	 * if no teacher is selected.
	 */
	public int teacherId;
	private Teacher teacher;
	private ListView fansListView;
	FansAdapter fansAdapter;
	private ListView topContributionListView;
	FansAdapter topContributionAdapter;
	private boolean isLoadingMore = false;
	private View rootView;
	private View loadingMoreView = null;
	private View topContributionContainer = null;
	private View bottomEmptyView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null) {
				// A missing key yields -1, which triggers the fallback to the selected teacher.
				teacherId = getArguments().getInt(TEACHER_ID_KEY, -1);
				if (teacherId == -1 && GlobalData.getInstance().getSelectedTeacher() != null) {
					teacherId = GlobalData.getInstance().getSelectedTeacher().teacher_id;
				}
			}else if(GlobalData.getInstance().getSelectedTeacher()!=null) {
				teacherId = GlobalData.getInstance().getSelectedTeacher().teacher_id;
			}
		// May be null until the model has loaded this teacher; bindTeacher then shows the NoData
		// state.
		this.teacher = getTeacher();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teacher_fanslistfragment, null);
		initViews(rootView);
		bindTeacher(this.teacher);
		return rootView;
	}

	public void onEvent(LoadTeacherMainDataCompletedEvent event) {
		// Every fans page receives this event, so only the one whose teacher id matches rebinds.
		if (event != null && teacherId == event.teacherId) {
			hideErrorView();
			Teacher teacher = getTeacher();
			if (teacher != null) {
				this.teacher = teacher;
				bindTeacher(teacher);
			}
		}
	}

	public void onEvent(LoadDataErrorEvent errorEvent) {
		if (errorEvent != null) {
			// The model keys errors by the teacher id as a string, the same key loadTeacherData
			// passes to loadData.
			String targetIdentifier = String.valueOf(teacherId);
			if (targetIdentifier.equals(errorEvent.getEventKey())) {
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
			}
		}
	}

	public void onEvent(LoadTeacherFansMoreEvent event) {
		if (event != null && teacherId == event.teacherId) {
			// The height is recomputed from the stored teacher's fans before the loading flag and
			// spinner are cleared.
			updateFansListHeight(teacher);
			finishLoadingMore();
		}
	}

	public void onEvent(RefreshDataEvent event) {
		// Follow changes made in FollowTeacherListFragment alter fan lists, so the teacher is
		// fetched from the model again and rebound.
		if (event != null && FollowTeacherListFragment.class.getSimpleName().equals(event.getEventKey())) {
			this.teacher = getTeacher();
			bindTeacher(this.teacher);
		}
	}

	private Teacher getTeacher() {
		return TeacherMainModel.getInstance().getTeacher(teacherId);
	}

	@Override
	public void onPageShow() {
		super.onPageShow();
		// Runs on activate and on refresh; it skips when a load is pending or the model reports no
		// further fans.
		if(!isLoadingMore&&isLoadMoreAvailable()){
			loadMore();
		}
	}

	@Override
	public void onPageHide() {
		super.onPageHide();
	}

	public boolean isLoadMoreAvailable() {
		return hasMoreFans();
	}

	public void loadMore() {
		// When offline, only a toast is shown and isLoadingMore stays false, so the next show
		// tries again.
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
		} else {
			if (!isLoadingMore) {
				// The flag is set before the request goes out, so a second show before completion
				// does not send a duplicate.
				isLoadingMore = true;
				loadMoreFans();
				if (loadingMoreView != null) {
					loadingMoreView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void loadMoreFans() {
		TeacherMainModel.getInstance().loadTeacherFansMore(teacherId);
	}

	private void finishLoadingMore() {
		isLoadingMore = false;
		if (loadingMoreView != null) {
			loadingMoreView.setVisibility(View.INVISIBLE);
		}
	}

	private boolean hasMoreFans() {
		return TeacherMainModel.getInstance().isHasTeacherFansMore(teacherId);
	}

	private void updateFansListHeight(Teacher teacher) {
		if (teacher != null) {
			if (teacher.fans != null && teacher.fans.size() != 0) {
				int fansListHeight = fansAdapter.getRowOffset(teacher.getTeacherFans() == null
						? 0
						: teacher.getTeacherFans().size());
				ViewGroup.LayoutParams params = fansListView.getLayoutParams();
				// If getRowOffset gave 300 for 3 fans and the divider were 2, the height would be
				// 300 + 2 × (3 − 1) = 304.
				params.height = fansListHeight + fansListView.getDividerHeight() * (fansAdapter.getCount() - 1);
				fansListView.setLayoutParams(params);
				fansAdapter.notifyDataSetChanged();
			}
		}
	}

	private void bindTeacher(Teacher teacher) {
		// A null teacher or an empty fans list shows NoData; top contributors are not shown in
		// that case even if present.
		if (teacher != null && teacher.fans != null && teacher.fans.size() != 0) {
			hideErrorView();
			// Before onCreateView, only the error view is hidden; onCreateView calls bindTeacher
			// again once the views exist.
			if (rootView != null) {
				int fansRowsHeight = fansAdapter.getRowOffset(teacher.getTeacherFans() == null
						? 0
						: teacher.getTeacherFans().size());
				fansAdapter.setData(teacher.getTeacherFans());
				ViewGroup.LayoutParams params = fansListView.getLayoutParams();
				// The chained assignment sets the layout height and keeps it for the fill check
				// below.
				int fansListHeight = params.height = fansListView.getDividerHeight() * (fansAdapter.getCount() - 1) + fansRowsHeight;
				fansListView.setLayoutParams(params);

				int contributionListHeight = 0;
				// Top contributors are optional; when absent, the container is gone and
				// contributes 0 to the fill check.
				if (teacher.getTopContributionFans() != null && teacher.getTopContributionFans().size() > 0) {
					topContributionContainer.setVisibility(View.VISIBLE);
					int contributionRowsHeight = topContributionAdapter.getRowOffset(teacher.getTopContributionFans() == null
							? 0
							: teacher.getTopContributionFans().size());
					topContributionAdapter.setData(teacher.getTopContributionFans());
					ViewGroup.LayoutParams contributionParams = topContributionListView.getLayoutParams();
					contributionListHeight = contributionRowsHeight + topContributionListView.getDividerHeight() * (topContributionAdapter.getCount() - 1);
					contributionParams.height = contributionListHeight;
					topContributionListView.setLayoutParams(contributionParams);
				}else{
					topContributionContainer.setVisibility(View.GONE);
				}

				//Fill the rest container with a view if it is too short.
				int contentHeight = getContentHeight();
				// With a content height of 1200 and lists of 500 + 200 = 700, the spinner is
				// removed and the empty view is set to the full 1200, not the 500 remainder.
				if(fansListHeight+contributionListHeight<contentHeight){
					loadingMoreView.setVisibility(View.GONE);
					bottomEmptyView.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams bottomParams = bottomEmptyView.getLayoutParams();
					bottomParams.height = contentHeight;
					bottomEmptyView.setLayoutParams(bottomParams);
				} else {
					bottomEmptyView.setVisibility(View.GONE);
				}
			}
		} else {
			showError(BaseErrorView.ErrorViewState.NoData);
			if (fansAdapter != null) {
				fansAdapter.notifyDataSetChanged();
			}
		}
	}

	private void initViews(View rootView) {
		loadingMoreView = rootView.findViewById(R.id.loadingmore);
		// INVISIBLE keeps the spinner's space in the layout; loadMore shows it.
		loadingMoreView.setVisibility(View.INVISIBLE);
		//fans
		fansAdapter = new FansAdapter(getHostActivity());
		fansAdapter.setTeacherId(teacherId);
		fansAdapter.setSelectable(false);
		fansListView = (ListView) rootView.findViewById(R.id.teacher_main_fans_listview);
		fansListView.setFocusable(false);
		fansListView.setFocusableInTouchMode(false);
		fansListView.setAdapter(fansAdapter);
		fansListView.setOnItemClickListener(new FansItemClickListener(this));
		//top contribution
		topContributionContainer = rootView.findViewById(R.id.teacher_main_fans_top_contribution_container);
		topContributionListView = (ListView) rootView.findViewById(R.id.teacher_main_fans_top_contribution_listview);
		topContributionAdapter = new FansAdapter(getHostActivity());
		// Rank mode is used only for the top-contribution list; both adapters carry the teacher
		// id.
		topContributionAdapter.setMode(FansAdapter.MODE_RANK);
		topContributionAdapter.setTeacherId(teacherId);
		topContributionAdapter.setSelectable(false);
		topContributionListView.setFocusable(false);
		topContributionListView.setFocusableInTouchMode(false);
		topContributionListView.setAdapter(topContributionAdapter);
		topContributionListView.setOnItemClickListener(new TeacherDetailTopContributionItemClickListener(this));

		bottomEmptyView = rootView.findViewById(R.id.teacher_main_fans_bottom_empty);

		// errorView comes from the base class and exists only after addErrorView, so the listener
		// and showError must follow it.
		addErrorView((ViewGroup) rootView);
		errorView.setErrorListener(new ErrorRetryListener(this));
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
		} else {
			loadTeacherData();
		}
		// Sizes the error view now, in case the measure event arrived before this view was built.
		updateContentHeight();
	}

	final void loadTeacherData() {
		// Loading stays up until the completed event hides it or an error event replaces it.
		showError(BaseErrorView.ErrorViewState.Loading);
		TeacherMainModel.getInstance().loadData(String.valueOf(teacherId));
	}

}
