/*
 * Shows the signed-in teacher's fans in a pull-to-refresh list whose header holds two nested
 * lists, top contributors and assistants, all filled from the teacher held by the
 * TeacherRoleMainModel singleton. onCreate takes that teacher, onCreateView builds the three
 * adapters and asks the model to load, and bus events then rebind the views or switch the error
 * view. Event handlers match load events on the model's event key and paging events on teacherId.
 * A FansEvent grants or revokes a fan's role through a GET request built from grantAdminUrl, with
 * action 0 to grant and 1 to revoke, while a non-cancelable loading dialog is shown.
 */
package com.lorrorex.courser.fragment.teacher;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.teacher.FansAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.FansEvent;
import com.lorrorex.courser.bean.LoadTeacherFansMoreEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.TeacherRoleMainModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.TeacherRole;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView.ErrorViewState;
import com.lorrorex.courser.view.widget.CustomListView;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

/**
 * Function: 老师角色-粉丝
 */
public class TeacherRoleFansListFragment extends ModelBaseFragment {
	private ListView assistantsListView;
	private ListView topContributionListView;
	private CustomListView fansListView;
	private View teacherMainFansTopContributionContainer=null;
	private View teacherMainAssistantsContainer=null;
	private View headerView=null;
	/**
	 * Three separate adapters: the plain fan list, the ranked top contributors (MODE_RANK) and the
	 * assistants (MODE_ADMIN); all are created in initViews and used by bindTeacherData.
	 */
	FansAdapter topContributionAdapter;
	FansAdapter assistantsAdapter;
	FansAdapter fansAdapter;
	private View rootView;

	/**
	 * Created on the first role change and reused for later ones.
	 */
	Dialog loadingDialog;
	/**
	 * Parsed from the teacher's string teacher_id; it is passed to every adapter and matched
	 * against LoadTeacherFansMoreEvent.teacherId.
	 */
	public int teacherId;
	TeacherRole teacher;
	public static final String TEACHER_ID_KEY = "teacherId";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// teacher_id is read with no null check, so the model must already hold a teacher when
		// this fragment is created.
		teacher = getCurrentTeacher();
		teacherId = Integer.parseInt(teacher.teacher_id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teacher_role_fanslistfragment, null);
		// initViews must run first, because bindTeacherData uses the adapters and containers it
		// creates and returns early while rootView is still null.
		initViews(rootView);
		bindTeacherData(teacher);
		return rootView;
	}
	
	
	
	/**
	 * The switch has only a default branch, so every load type is handled the same way. When
	 * ResponseHandler.handleStatus reports the teacher's status as handled, the network error is
	 * shown and the old data stays bound. Otherwise the new teacher is adopted and rebound.
	 * hideErrorView runs even when the model holds no teacher.
	 */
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
					bindTeacherData(currentTeacher);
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
	 * Only redraws the fan list; setData is not called again here.
	 */
	public void onEvent(LoadTeacherFansMoreEvent event) {
		if (event != null && teacherId == event.teacherId) {
			fansAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * GRANTED sends action 0 and REVOKED sends action 1; any other type, or an event with no fan,
	 * is ignored.
	 */
	public void onEvent(FansEvent event) {
		if (event != null && event.getFans() != null) {
			final UserProfile fans = event.getFans();
			switch (event.getType()) {
			case GRANTED:
				changeFanStatus(fans, 0);
				break;
			case REVOKED:
				changeFanStatus(fans, 1);
				break;
			}
		}
	}
	
	final void loadMoreFans() {
		// When offline it shows a toast and asks the model for nothing.
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
		} else {
			TeacherRoleMainModel.getInstance().loadTeacherFansMore();
		}
	}
	
	final boolean hasMoreFans() {
		return TeacherRoleMainModel.getInstance().isHasTeacherFansMore();

	}
	
	/**
	 * Returns without touching any view when the fan list is null or empty, so the top-contributor
	 * and assistant sections also keep their old state in that case.
	 */
	private void bindTeacherData(TeacherRole teacher) {
		if (teacher == null || teacher.fans == null
				|| teacher.fans.size() == 0 || rootView == null) {
			return;
		}

		if (teacher.getTopContributionFans() != null && teacher.getTopContributionFans().size() > 0) {
			teacherMainFansTopContributionContainer.setVisibility(View.VISIBLE);
			// Gives the nested list a fixed height: the adapter's getRowOffset for n rows plus n-1
			// divider gaps. For example, with 3 rows and a 2px divider the height is
			// getRowOffset(3) + 4.
			int topHeight = topContributionAdapter
					.getRowOffset(teacher.getTopContributionFans() == null ? 0
							: teacher.getTopContributionFans().size());
			ViewGroup.LayoutParams params = topContributionListView.getLayoutParams();
			params.height = topHeight
					+ topContributionListView.getDividerHeight()
					* (teacher.getTopContributionFans().size() - 1);
			topContributionListView.setLayoutParams(params);
			topContributionAdapter.setData(teacher.getTopContributionFans());
		} else {
			// An empty or null section is hidden rather than left at its old height.
			teacherMainFansTopContributionContainer.setVisibility(View.GONE);
		}
		
		
		if (teacher.getAssistants() != null && teacher.getAssistants().size() > 0) {
			teacherMainAssistantsContainer.setVisibility(View.VISIBLE);
			int topHeight = assistantsAdapter
					.getRowOffset(teacher.getAssistants() == null ? 0
							: teacher.getAssistants().size());
			ViewGroup.LayoutParams params = assistantsListView.getLayoutParams();
			params.height = topHeight
					+ assistantsListView.getDividerHeight()
					* (teacher.getAssistants().size() - 1);
			assistantsListView.setLayoutParams(params);
			assistantsAdapter.setData(teacher.getAssistants());
		} else {
			teacherMainAssistantsContainer.setVisibility(View.GONE);
		}
		
		fansAdapter.setData(teacher.getTeacherFans());
	}

	/**
	 * Builds the fan list and its header, then adds the error view and starts the first load. All
	 * three adapters get the same teacherId and are made selectable; each list has its own click
	 * listener.
	 */
	private void initViews(View rootView) {
		fansAdapter = new FansAdapter(getHostActivity());
		fansAdapter.setTeacherId(teacherId);
		fansAdapter.setSelectable(true);
		fansListView = (CustomListView) rootView.findViewById(R.id.teacher_main_fans_listview);
		fansListView.setAdapter(fansAdapter);
		fansListView.setOnItemClickListener(new FansItemClickListener(this));
		fansListView.setOnRefreshListener(new FansRefreshListener(this));
		fansListView.setLoadMoreListener(new FansLoadMoreListener(this));
		
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_teacher_role_fans_list_header, null);
		
		teacherMainFansTopContributionContainer = headerView.findViewById(R.id.teacher_main_fans_top_contribution_container);
		topContributionListView = (ListView) headerView
				.findViewById(R.id.teacher_main_fans_top_contribution_listview);
		topContributionAdapter = new FansAdapter(getHostActivity());
		topContributionAdapter.setTeacherId(teacherId);
		topContributionAdapter.setSelectable(true);
		topContributionAdapter.setMode(FansAdapter.MODE_RANK);
		// The nested header lists are made non-focusable so they do not take focus from the outer
		// list.
		topContributionListView.setFocusable(false);
		topContributionListView.setFocusableInTouchMode(false);
		topContributionListView.setAdapter(topContributionAdapter);
		topContributionListView
				.setOnItemClickListener(new TopContributionItemClickListener(this));
		
		teacherMainAssistantsContainer = headerView.findViewById(R.id.teacher_main_assistants_container);
		
		assistantsListView = (ListView) headerView
				.findViewById(R.id.teacher_main_assistants_listview);
		assistantsAdapter = new FansAdapter(getHostActivity());
		assistantsAdapter.setTeacherId(teacherId);
		assistantsAdapter.setSelectable(true);
		assistantsAdapter.setMode(FansAdapter.MODE_ADMIN);
		assistantsListView.setFocusable(false);
		assistantsListView.setFocusableInTouchMode(false);
		assistantsListView.setAdapter(assistantsAdapter);
		assistantsListView.setOnItemClickListener(new AssistantItemClickListener(this));
		
		// The header holding both nested lists scrolls as part of the fan list.
		fansListView.addHeaderView(headerView);

		addErrorView((ViewGroup) rootView);
		errorView.setErrorListener(new FansErrorRetryListener(this));

		// When offline, only the error state is shown and no load is started.
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showError(ErrorViewState.NetworkNotAvailable);
		} else {
			requestData();
		}
		
	}
	
	final void rebindTeacherData() {
		bindTeacherData(teacher);
	}
	
	private TeacherRole getCurrentTeacher() {
		return TeacherRoleMainModel.getInstance().getTeacher();
	}
	
	/**
	 * The Loading state stays until a completed event hides it or an error event replaces it.
	 */
	final void requestData() {
		showError(ErrorViewState.Loading);
		TeacherRoleMainModel.getInstance().loadData();
	}
	
	private String getTeacherEventKey() {
		return TeacherRoleMainModel.getInstance().getEventKey();
	}
	
	/**
	 * When offline it returns with a toast before any dialog is shown. Cancel is turned off on the
	 * dialog, so the user cannot dismiss it while the request runs.
	 */
	private void changeFanStatus(final UserProfile fans, int action) {
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
			return;
		}

		if (fans != null) {
			if (loadingDialog == null) {
				loadingDialog = LoadingDialogManager.getInstance(activity).showLoading(true, "正在执行操作...");
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setCancelable(false);
			}

			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

			// Falls back to chat_name when the fan has no user_id.
			final String userId = TextUtils.isEmpty(fans.user_id) ? fans.chat_name
					: fans.user_id;

			FansRoleResponseListener successListener = new FansRoleResponseListener(this, fans);
			FanActionErrorListener errorListener = new FanActionErrorListener(this);

			// Argument order must match grantAdminUrl: session id, teacherId, action, user
			// id.
			String url = String.format(
					ApiUrls.grantAdminUrl,
					SignInUser.getInstance().getSessionId(), teacherId, action,
					userId);
			GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(
					Request.Method.GET, url, ContractBase.class, null, successListener,
					errorListener);
			
			// The request is added to RequestManager with this fragment as its tag.
			RequestManager.add(request, this);
		}
	}

}
