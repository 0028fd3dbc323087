/*
 * Pull-to-refresh, load-more list of teachers for one filter key, backed by the TeachersModel
 * singleton. Requests go out through refreshData and loadMore keyed by filterKey. Results come
 * back as LoadDataCompletedEvent or LoadDataErrorEvent, and only those whose event key equals
 * filterKey are handled: they end the refresh, set whether more pages exist, and switch between
 * the list and the error view. Other handlers react to sign-in and sign-out, follow removals and
 * watch-count changes. followTeacher sends a GET request to the follow or unfollow URL, and
 * updateFollowState edits a teacher's fans list locally for the signed-in user.
 */
package com.lorrorex.courser.fragment.teacher;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.teacher.TeacherAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RemoveDataEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.TeachersModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Teacher;
import com.lorrorex.courser.model.contact.TeacherData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.mylexue.FollowTeachersItemView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表视图的Fragment
 */
public class TeacherListFragment extends RefreshLoadMoreListFragment<TeacherData> {

	/**
	 * The filter read from this key also serves as the event key, so it decides which model
	 * results this list accepts.
	 */
	public static final String FILTER_KEY = "filterKey";


	public static final int FIRST_PAGE = 1;
	protected TeachersModel teachersModel;
	TeacherAdapter teacherAdapter;

	private int pageIndex2;
	String filterKey;
	/**
	 * The last teacher list shown; it is dropped in onDestroy.
	 */
	List<Teacher> teachers;
	/**
	 * Starts true and is cleared by the first Refresh completion; later Refresh completions call
	 * AppUtils.getSubjectId instead. Sign-in and sign-out set it again.
	 */
	private boolean needsRefresh = true;
	private boolean isVisibleToUser = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();	
		if (bundle != null) {
			filterKey = bundle.getString(FILTER_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// listView exists only after the base onCreateView, so the refresh listener is attached
		// afterwards.
		listView.setOnRefreshListener(new RefreshListener(this));
		return view;
	}

	@Override
	protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_teacher_teacherlistfragment, null);
		return contentView;
	}

	@Override
	protected int getListViewId(){
		return R.id.teacherlistfragment_listview;
	}

	@Override
	protected ViewGroup.LayoutParams getErrorLayoutParams(){
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean hasCache() {
		// Without a cache, data comes from refreshData and loadMore requests.
		return false;
	}

	@Override
	protected boolean isRefreshEnabled() {
		return true;
	}

	@Override
	protected void refreshData() {
		// Its completion arrives as a LoadDataCompletedEvent of type Refresh keyed by filterKey.
		TeachersModel.getInstance().loadTeacherData(filterKey, true);
	}

	@Override
	public void loadMore() {
		TeachersModel.getInstance().loadTeacherDataMore(filterKey);
	}

	@Override
	public void onEvent(LoadDataCompletedEvent event) {
		// With no filterKey argument, every completion is ignored.
		if (event != null && filterKey != null && filterKey.equals(event.getEventKey())) {
			TeacherData data = TeachersModel.getInstance().getTeacherData(filterKey);
			// Null data enters this branch; data for which handleStatus returns true goes to the
			// network-error branch below.
			if (data == null || !ResponseHandler.handleStatus(listView.getContext(), data.getStatus(), data.getErrorInfo())) {
				switch (event.getType()) {
				case Refresh:
					listView.onRefreshComplete();
					break;
				case LoadMore:
					// 1 means more pages exist: a total of 45 with 20 loaded gives 1, 45 of 45
					// gives 0, and null data gives 0.
					listView.setHas(data != null && data.getTotalCount() > data.getCurrentSize() ? 1 : 0);
					break;
				default:
					break;
				}
				// An empty result scrolls to the top, hides the list and leaves only the NoData
				// error view visible.
				if (data == null || data.getTeachers() == null || data.getTeachers().size() <= 0) {
					listView.smoothScrollToPosition(0);
					listView.setVisibility(View.INVISIBLE);
					showError(BaseErrorView.ErrorViewState.NoData);
				} else {
					updateTeachers(data);
					// Results served from cache while offline still display, with a toast
					// explaining that they were not refreshed.
					if (event.getType() == LoadDataType.LoadFromCache
							&& !NetworkUtils.isConnected(CourserApplication.getAppContext())) {
						showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
					}
					if (event.getType() == LoadDataType.Refresh) {
						if (needsRefresh) {
							needsRefresh = false;
						} else {
							AppUtils.getSubjectId(filterKey);
						}
					}
				}
			} else {
				listView.smoothScrollToPosition(0);
				listView.setVisibility(View.INVISIBLE);
				showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
			}
		}
	}

	private void updateTeachers(TeacherData data) {
		hideErrorView();
		listView.setVisibility(View.VISIBLE);
		teacherAdapter.setTeachers(data.getTeachers());
		teachers = data.getTeachers();
	}

	@Override
	public void onEvent(LoadDataErrorEvent errorEvent) {
		if (errorEvent != null && filterKey.equals(errorEvent.getEventKey())) {
			// Events can arrive after the view is gone, and every case below touches listView.
			if (listView == null)
				return;
			TeacherData data = TeachersModel.getInstance().getTeacherData(filterKey);
			switch (errorEvent.getType()) {
			case LoadFromCache:
				// Records that the cache load produced nothing.
				loadedFromCache = false;
				break;
			case LoadMore:
				listView.setHas(data != null && data.getTotalCount() > data.getCurrentSize() ? 1 : 0);
				if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
					showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
				}
				break;
			case Refresh:
				listView.onRefreshComplete();
				// A failed refresh keeps any data already loaded; with nothing loaded,
				// connectivity picks between the network and generic error states.
				if (data != null && data.getCurrentSize() > 0) {
					updateTeachers(data);
					if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
						showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
					}
				} else {
					if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
						showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
					} else {
						showError(BaseErrorView.ErrorViewState.Error);
					}
				}
				break;
			}
		}
	}

	@Override
	protected ModelBase<TeacherData> getModel() {
		return TeachersModel.getInstance();
	}

	protected BaseListAdapter<Teacher> getTeacherAdapter() {
		return teacherAdapter;
	}

	public void onEvent(SignInEvent event) {
		if (event != null) {
			markNeedsRefresh();
		}
	}

	public void onEvent(SignOutEvent event) {
		if (event != null) {
			markNeedsRefresh();
		}
	}


	private void markNeedsRefresh() {
		needsRefresh = true;
	}

	public void onEvent(RefreshDataEvent event) {
		if (event != null && TeacherListFragment.class.getSimpleName().equals(event.getEventKey())) {
			reloadTeachers();
		}
	}


	public void onPageVisibleLoad(){
		TeacherData data = TeachersModel.getInstance().getTeacherData(filterKey);
		// Loads only when the model has nothing for this filter; otherwise the existing data stays
		// without a request.
		if(data==null||data.getCurrentSize()<=0){
			showError(BaseErrorView.ErrorViewState.Loading);
			refreshData();
		}
		isVisibleToUser = true;
	}

	public void onPageInvisibleLoad(){
		isVisibleToUser = false;
	}

	public void onEvent(VideoWatchCountChangedEvent event) {
		// Any watch-count change reloads this list, with no event-key check.
		refreshData();
	}

	public void onEvent(RemoveDataEvent event) {
		// When a FollowTeachersItemView removes a follow, the matching teacher's fan count drops
		// by one, floored at 0. Only the first teacher with that id changes, and the list is then
		// handed back to the adapter to redraw.
		if (event != null && FollowTeachersItemView.class.getSimpleName().equals(event.getEventKey())
				&& getModel().getResult() != null && getModel().getResult().getTeachers() != null
				&& getModel().getResult().getTeachers().size() > 0) {
			for (Teacher teacher : getModel().getResult().teachers) {
				if (teacher.teacher_id == event.getId()) {
					teacher.fans_count--;
					if (teacher.fans_count < 0) {
						teacher.fans_count = 0;
					}
					break;
				}
			}
			teacherAdapter.setTeachers(getModel().getResult().getTeachers());
		}
	}

	@Override
	protected void onDataLoaded()  {
		// The adapter is created once and reused when the view is rebuilt, so list state survives
		// view recreation.
		if (teacherAdapter == null) {
			teacherAdapter = new TeacherAdapter(getHostActivity());
			teacherAdapter.setFollowListener(adapterListener);
		}
		listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_teacher_label), getHostActivity().getString(R.string.pull_refresh_teacher_label));
		listView.setAdapter(teacherAdapter);
	}

	/**
	 * Field initialisers run before any lifecycle method, so onDataLoaded always finds this
	 * listener set.
	 */
	private TeacherAdapter.FollowListener adapterListener = new TeacherFollowListener(this);

	private void reloadTeachers() {
		showError(BaseErrorView.ErrorViewState.Loading);
		// The model's event key is set to filterKey before the request, so the completion matches
		// this list.
		TeachersModel.getInstance().setEventKey(getEventKey());
		refreshData();
	}

	@Override
	protected BaseAdapter getAdapter(){
		return getTeacherAdapter();
	}

	@Override
	protected String getEventKey() {
		return filterKey;
	}

	void followTeacher(boolean followTeacher, Teacher teacher) {
		if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
			showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
		} else {
			if (SignInUser.getInstance().isSignIn()) {
				// Both URLs are formatted with the teacher id and the session id; the unfollow URL
				// replaces the follow URL when followTeacher is false.
				String url = String.format(ApiUrls.followUrl, teacher.teacher_id, SignInUser.getInstance().getSessionId());
				String unfollowUrl = String.format(ApiUrls.unfollowUrl, teacher.teacher_id, SignInUser.getInstance()
						.getSessionId());
				if (!followTeacher) {
					url = unfollowUrl;
				}
				if (!TextUtils.isEmpty(url)) {
					// 0 is a GET request
					GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET, url, ContractBase.class, null,
							new FollowSuccessListener(this, teacher, followTeacher), new FollowErrorListener(this));
					// The request is registered together with this fragment; success and failure
					// reach FollowSuccessListener and FollowErrorListener.
					RequestManager.addRequest(request, TeacherListFragment.this);
				}
			} else {
				// Users who are not signed in go to login, and no request is sent.
				PageNavigator.openLoginFromRegister(getHostActivity());
			}
		}
	}

	/**
	 * Changes only the local fans list. The signed-in user matches a fan by user_id, or by user_id
	 * as a string equal to the profile's chat_name. When followed, the profile is added at index 0
	 * unless present; otherwise the first match is removed. A null list is replaced by an empty
	 * one first.
	 */
	public void updateFollowState(Teacher teacher) {
		if (teacher != null) {
			if (teacher.fans == null) {
				teacher.fans = new ArrayList<UserProfile>();
			}
			if (teacher.followed) {
				//add UserProfile
				boolean exist = false;
				for (UserProfile temp : teacher.fans) {
					if (temp.user_id == SignInUser.getInstance().getUserId()
							|| String.valueOf(temp.user_id).equals(SignInUser.getInstance().getUserProfile().chat_name)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					// Fills an empty user_name from name before the profile is inserted, so the
					// fans list has a name to show.
					if (TextUtils.isEmpty(SignInUser.getInstance().getUserProfile().user_name)) {
						SignInUser.getInstance().getUserProfile().user_name = SignInUser.getInstance().getUserProfile().name;
					}

					teacher.fans.add(0, SignInUser.getInstance().getUserProfile());

				}
			} else {
				UserProfile signInUser = null;
				for (UserProfile temp : teacher.fans) {
					if (temp.user_id == SignInUser.getInstance().getUserId()
							|| String.valueOf(temp.user_id).equals(SignInUser.getInstance().getUserProfile().chat_name)) {
						signInUser = temp;
						break;
					}
				}
				if (signInUser != null) {
					teacher.fans.remove(signInUser);
				}
			}

		}
	}

	final void showOperationFailed() {
		// Fixed-text, centred error toast used when a follow request fails.
		ToastManager.getInstance().showToastCenter(getHostActivity(), "操作失败",ToastManager.TOAST_TYPE.ERROR);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the reference to the last teacher list shown.
		teachers = null;
	}

}
