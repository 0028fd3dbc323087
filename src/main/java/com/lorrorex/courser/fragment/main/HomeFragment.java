/*
 * Runs the home screen's list, which holds banners, entry items, the signed-in user's study info
 * and a main content list, all shown through one HomeAdapter. Data arrives two ways. The listener
 * fields are passed to new OpenEvaModel and HomeContentModel requests and call back directly. The
 * HomeCoursesModel singleton's results reach the onEvent handlers, which filter them by event key
 * or load type before pushing them into the adapter. The adapter exists only after onDataLoaded,
 * so most adapter calls are null-guarded. A first-run guide overlay is inflated from a ViewStub
 * and laid out step by step from guideStep and offsets set from outside.
 */
package com.lorrorex.courser.fragment.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.adapter.comment.HomeAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.AccountForbiddenEvent;
import com.lorrorex.courser.bean.CollectionStateEvent;
import com.lorrorex.courser.bean.GuideChangePage;
import com.lorrorex.courser.bean.GuideShow;
import com.lorrorex.courser.bean.LoadBannerCompletedEvent;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.bean.LoadHomeCoursesEvent;
import com.lorrorex.courser.bean.LoadStudyInfoCompletedEvent;
import com.lorrorex.courser.bean.PopupShowEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.RefreshMyStudyInfoEvent;
import com.lorrorex.courser.bean.RegisterSuccessEvent;
import com.lorrorex.courser.bean.SessionTimeOutEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignInOtherDeviceEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.bean.VideoWatchCountChangedEvent;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.HomeContentModel;
import com.lorrorex.courser.model.HomeCoursesModel;
import com.lorrorex.courser.model.OpenEvaModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.CollectPostStateListData;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.model.contact.MainContentList;
import com.lorrorex.courser.model.contact.OpenEvaData;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * 首页片断
 */

public class HomeFragment extends RefreshLoadMoreListFragment<VideoListData> {
    private static final String TAG = "HomeFragment";
    public static final int NAV_HOME = 1;

    /**
     * Null until onDataLoaded creates it; getAdapter returns this field, so it returns null before
     * then.
     */
    HomeAdapter homeAdapter;                        // 数据适配器
    /**
     * While true, the first Refresh that yields data skips the read upload in
     * onEvent(LoadDataCompletedEvent); it is then cleared there and also on sign-in and sign-out,
     * so later refreshes upload.
     */
    boolean isFirstRefresh = true;
    /**
     * Cleared by onHomeRefresh and never set back to true in this class.
     */
    boolean reloadReady = true;
    boolean requestFinished;
    /**
     * Kept from createContentView so initGuideViews can find the guide ViewStub inside this
     * layout.
     */
    private ViewGroup rootView;

    @Override
    protected BaseAdapter getAdapter() {
        return getCourseAdapterInternal();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false; the returned view is handed back to the base class instead of
        // being added to container here.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_homefragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class builds the view first; everything below only starts loads or requests,
        // whose results come back later through events or listeners.
        View v = super.onCreateView(
                inflater, container, savedInstanceState);

        //  获取banner 和 entryData
        HomeCoursesModel.getInstance().loadBannerFromCache();
        HomeCoursesModel.getInstance().loadEntryDataFromCache();

        // Requests study info only when a user is signed in.
        reloadStudyInfo();
        // The answers go to evaListener and contentListener, which are field initializers and so
        // exist before this runs.
        new OpenEvaModel("8193").isOpenEva(evaListener, evaErrorListener);
        new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);

        CourserApplication.getAnalytics().onEvent("HomeNav_100");


        // When the guide is not shown, guideViewStub stays null, and hideGuide then does nothing.
        if (AppSettings.getInstance(getContext()).shouldShowGuide()) {
            this.initGuideViews();
        }

        // 显示弹窗
        EventBus.getDefault().post(PopupShowEvent.build(HomeFragment.class.getSimpleName(), true));
        return v;
    }

    /**
     * ViewStub.inflate replaces the stub in its parent, so this can run only once per inflated
     * rootView. A second inflate on the same stub would throw.
     */
    private void initGuideViews() {
        this.guideViewStub = (ViewStub) rootView.findViewById(R.id.first_guideVS);
        View stubView = guideViewStub.inflate();
        guideLayout = (RelativeLayout) stubView.findViewById(R.id.guideRL);

        explanationImage = (ImageView) stubView.findViewById(R.id.explanationIV);
        // The textIV image is held in isSwipeEnabled and serves as the text image in each guide
        // step.
        isSwipeEnabled = (ImageView) stubView.findViewById(R.id.textIV);
        nextImage = (ImageView) stubView.findViewById(R.id.nextIV);

        this.guideLayout.setOnTouchListener(new HomeTouchListener(this));

        this.nextImage.setOnClickListener(new HomeFragmentClickListener(this));
    }


    @Override
    protected int getListViewId() {
        return R.id.homefragment_listview;
    }

    @Override
    protected void addErrorView(ViewGroup contentViewGroup, ViewGroup.LayoutParams param) {
        // 首页不要错误view
    }

    @Override
    public void showError(BaseErrorView.ErrorViewState errorState) {
        // The state is dropped if the adapter has not been created yet.
        if (homeAdapter != null) {
            homeAdapter.setErrorType(errorState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        resumeAdapterViews();
        this.requestCollectPostState(); // 只有在这里，其它情况都不是发送，只是判断
        // popupActive is set by showPopupAndLoad and cleared by pausePopup, so the popup event is
        // re-posted on start only after the home page was shown and not paused since.
        if (popupActive) {
            EventBus.getDefault().post(PopupShowEvent.build(HomeFragment.class.getSimpleName(), true));
        }
    }

    @Override
    public void onStop() {
        // The adapter views are paused before the base class stops.
        pauseAdapterViews();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-requests study info when signed in, so it refreshes after returning from
        // other screens.
        reloadStudyInfo();
    }

    /**
     * Fetches the ids of posts the user has collected. With no network it shows an error toast and
     * stops. When signed out it returns without a message.
     */
    private void requestCollectPostState() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }

        if (!SignInUser.getInstance().isSignIn()) {
            return;
        }

        // The session id is formatted into the URL, so the request needs a signed-in user.
        String url = String.format(ApiUrls.collectPostIdsUrl, SignInUser.getInstance().getSessionId());
        GsonRequest<CollectPostStateListData> latestReq = new GsonRequest<CollectPostStateListData>(Request.Method.GET,
                url, CollectPostStateListData.class, null,
                new CollectPostStateResponseListener(this), new NoOpErrorListener(this));

        // The request is registered with this fragment as its tag in RequestManager.
        RequestManager.addRequest(latestReq, this);
    }

    /**
     * Holds the fragment only weakly, so a pending request does not keep a destroyed fragment in
     * memory.
     */
    final private static class CollectPostStateResponseListener
            implements Response.Listener<CollectPostStateListData> {
        WeakReference<HomeFragment> controllerRef;

        public CollectPostStateResponseListener(HomeFragment controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void onResponse(CollectPostStateListData response) {
            final HomeFragment controller = controllerRef.get();
            // Drops the response if the fragment was collected or its view is gone.
            if (controller == null || controller.getView() == null) {
                return;
            }

            // handleStatus returning true means the status was handled as an error, so the state
            // is applied only when it returns false.
            if (!ResponseHandler.handleStatus(controller.getHostActivity(), response.getStatus(), response.getErrorInfo())) {
                controller.applyCollectionState(response);
            }
        }
    }

    /**
     * Replaces the global collection map with one entry per returned post id, each mapped to true,
     * then posts CollectionStateEvent so listeners re-read it. Example: ids [5, 9, 5] give
     * {5=true, 9=true}, because duplicates collapse to one key. A null or empty id list returns
     * early and leaves the previous map in place.
     */
    void applyCollectionState(CollectPostStateListData response) {
        if (response == null || response.getPost_ids() == null || response.getPost_ids().size() == 0) {
            return;
        }

        Map postIds = new HashMap<>();
        for (int i = 0; i < response.getPost_ids().size(); i++) {
            postIds.put(response.getPost_ids().get(i), true);
        }

        GlobalData.getInstance().setCollectionStateMap(postIds);
        EventBus.getDefault().post(new CollectionStateEvent());
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    protected void refreshData() {
        new OpenEvaModel("8193").isOpenEva(evaListener, evaErrorListener);
        new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);
        if (NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            HomeCoursesModel.getInstance().loadBannerData();
            HomeCoursesModel.getInstance().loadEntryData();
            reloadStudyInfo();
            if (HomeCoursesModel.getInstance().getSubjects() == null) {
                HomeCoursesModel.getInstance().loadSubjectData();
            }
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is switched off for this list; loadMore below only repeats the content
        // requests.
        return false;
    }

    @Override
    public void loadMore() {
        new OpenEvaModel("8193").isOpenEva(evaListener, evaErrorListener);
        new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);
    }

    /**
     * Full reload with no connectivity or emptiness checks; reached through a RefreshDataEvent
     * carrying this class's key.
     */
    protected void reloadAll() {
        HomeCoursesModel.getInstance().loadBannerData();
        HomeCoursesModel.getInstance().loadEntryData();
        new OpenEvaModel("8193").isOpenEva(evaListener, evaErrorListener);
        new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);
        reloadStudyInfo();
    }

    /**
     * reloadReady makes the jump to the top and the content reload happen once per fragment
     * instance. Later calls only fill in missing parts.
     */
    protected void onHomeRefresh() {
        // Scrolls to the top only when the list already has rows and an adapter. The content
        // requests run once per instance; loadMissingData runs on every call.
        if (reloadReady) {
            if (listView.getChildCount() > 0) {
                if (this.homeAdapter != null) {
                    this.listView.setSelection(0);
                    this.homeAdapter.notifyDataSetChanged();
                }
            }
            reloadReady = false;
            new OpenEvaModel("8193").isOpenEva(evaListener, evaErrorListener);
            new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);
        }
        this.loadMissingData();
    }

    /**
     * Re-requests only the pieces still empty: banners when the adapter has none, and entries when
     * the model's entry data, or its entry list, is null or has no items. Study info is
     * re-requested when the adapter has none and the user is signed in.
     */
    private void loadMissingData() {
        if (homeAdapter != null) {
            if (homeAdapter.isBannersEmpty()) {
                HomeCoursesModel.getInstance().loadBannerData();
            }
        }

        if (HomeCoursesModel.getInstance().getEntryData() == null || HomeCoursesModel.getInstance().getEntryData().getEntries() == null
                || HomeCoursesModel.getInstance().getEntryData().getEntries().size() <= 0) {
            HomeCoursesModel.getInstance().loadEntryData();
        }

        if (homeAdapter != null) {
            if (homeAdapter.isStudyInfoEmpty()) {
                reloadStudyInfo();
            }
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null) {
            return;
        }

        if (event.getType() != LoadDataType.LoadMore && subjectKey != null && subjectKey.equals(event.getEventKey())) {
            VideoListData data = HomeCoursesModel.getInstance().getVideoListData(subjectKey);
            if (data != null && ResponseHandler.handleStatus(
                    listView.getContext(), data.getStatus(), data.getErrorInfo())) {
                // error occurred
                homeAdapter.clearContentList();
                showErrorInList(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                return;
            }

            switch (event.getType()) {
                case Refresh:
                    listView.onRefreshComplete();
                    break;
            }
            if (!isVideoListEmpty(data)) {
                if (event.getType() == LoadDataType.LoadFromCache) {
                    if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                    }
                }

                if (event.getType() == LoadDataType.Refresh) {
                    if (!isFirstRefresh) {
                        // The upload runs only for a subject id of 0 or more, formatted into
                        // listReadUrl.
                        int subjectId = AppUtils.getSubjectId(subjectKey);
                        if (subjectId >= 0) {
                            PostReplyUploader.uploadPostReply(String.format(ApiUrls.listReadUrl, subjectId), getHostActivity());
                        }
                    }
                    isFirstRefresh = false;
                }
            } else {
                showErrorInList(BaseErrorView.ErrorViewState.NoData);
                homeAdapter.clearContentList();
            }
        }
    }

    /**
     * Counts as non-empty if any of the hot, new, suggested or live lists has an item. Example:
     * empty hot and new lists, null suggested and one live course give false. A null argument
     * gives true.
     */
    private boolean isVideoListEmpty(VideoListData videoListData) {
        boolean empty = true;
        if (videoListData != null) {
            if (videoListData.getHotCourses() != null && videoListData.getHotCourses().size() > 0) {
                empty = false;
            } else if (videoListData.getNewCourses() != null && videoListData.getNewCourses().size() > 0) {
                empty = false;
            } else if (videoListData.getSuggestCourses() != null && videoListData.getSuggestCourses().size() > 0) {
                empty = false;
            } else if (videoListData.getLiveCourses() != null && videoListData.getLiveCourses().size() > 0) {
                empty = false;
            }
        }
        return empty;
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null) {
            return;
        }

        if (event.getType() != LoadDataType.LoadMore && this.subjectKey.equals(event.getEventKey())) {
            if (this.listView == null) {
                return;
            }

            switch (event.getType()) {
                case LoadFromCache:
                    loadedFromCache = false;
                    break;
                case Refresh:
                    this.listView.onRefreshComplete();
                    VideoListData data = HomeCoursesModel.getInstance().getVideoListData(this.subjectKey);
                    if (isVideoListEmpty(data)) {
                        BaseErrorView.ErrorViewState errorState = BaseErrorView.ErrorViewState.Error;
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            errorState = BaseErrorView.ErrorViewState.NetworkNotAvailable;
                        }
                        showErrorInList(errorState);
                    } else {
                        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                        }
                    }
                    break;
            }
        }
    }

    public void onEvent(RefreshMyStudyInfoEvent refresh) {
        reloadStudyInfo();
    }

    /**
     * Acts only on successful loads and stops on a handled status error. An rpco of 404 clears the
     * adapter's banners. Otherwise the banners are read from the model singleton rather than the
     * event. When the adapter is null, neither branch changes anything.
     */
    public void onEvent(LoadBannerCompletedEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess) {
            if (event.bannerData != null && ResponseHandler.handleStatus(
                    listView.getContext(), event.bannerData.getStatus(), event.bannerData.getErrorInfo())) {
                return;
            }
            if (event.bannerData != null && event.bannerData.rpco == 404 && homeAdapter != null) {
                homeAdapter.clearBanners();
            } else {
                List<Banner> bannerList = HomeCoursesModel.getInstance().getBanners();
                if (bannerList != null && homeAdapter != null) {
                    homeAdapter.setBanners(bannerList);
                }
            }
        }
    }

    /**
     * A cache load hands the model's entries straight to the adapter.
     */
    public void onEvent(LoadEntryCompletedEvent event) {
        if (event == null) {
            return;
        }
        if (event.isSuccess) {
            if (event.type == LoadDataType.LoadFromCache) {
                EntryData data = HomeCoursesModel.getInstance().getEntryData();
                if (data != null) {
                    homeAdapter.setEntryItems(data.getEntries());
                }
            }

            if (event.type == LoadDataType.Refresh) {
                // On refresh, the hasNew flag is copied from each fresh entry to the first local
                // entry with the same non-empty name. Local entries are shown unless that list is
                // missing or empty, in which case the fresh entries are used.
                EntryData data = event.entryData;
                // If the model holds no local EntryData, the adapter is not updated on this
                // refresh. Example: fresh [A hasNew=true, B] and local [A hasNew=false, C] leave
                // local A with hasNew=true; B finds no match, and the local list is shown.
                EntryData localData;
                if (data.getEntries() != null) {
                    localData = HomeCoursesModel.getInstance().getEntryData();
                    if (localData != null) {
                        for (EntryItem item : data.getEntries()) {
                            if (localData.getEntries() == null) {
                                break;
                            }
                            for (EntryItem localItem : localData.getEntries()) {
                                if (!TextUtils.isEmpty(localItem.getEntryName()) &&
                                        localItem.getEntryName().equals(item.getEntryName())) {
                                    localItem.setHasNew(item.isHasNew());
                                    break;
                                }
                            }
                        }
                        if (localData.getEntries() == null || localData.getEntries().size() <= 0) {
                            if (data.getEntries() != null && data.getEntries().size() > 0) {
                                this.homeAdapter.setEntryItems(data.getEntries());
                            }
                        } else {
                            this.homeAdapter.setEntryItems(localData.getEntries());
                        }
                    }
                }
                // Runs for every successful Refresh, even when the fresh entry list is null.
                EntryCheckHelper.getInstence().checkEntryIsChange(event.entryData);            }


        }
    }

    public void onEvent(VideoWatchCountChangedEvent event) {
        // Events with an empty key are ignored.
        if (event == null || TextUtils.isEmpty(event.getEventKey())) {
            return;
        } else {
            // The model applies the new count to courses under subjectKey and reports whether
            // anything changed; the list is redrawn only then.
            if (HomeCoursesModel.getInstance().updatedCourseWatchCount(true, event.videoId,
                    event.watchCount, this.subjectKey)) {
                this.homeAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onEvent(RefreshDataEvent event) {
        // Matched against this class's simple name, the same key getEventKey returns.
        if (event != null && HomeFragment.class.getSimpleName().equals(event.getEventKey())) {
            reloadAll();
        }
    }

    public void onEvent(LoadHomeCoursesEvent event) {
        this.reloadWithLoading();
    }

    public void reloadWithLoading() {
        // Puts the list into its Loading state first; the content reply then replaces it through
        // contentListener and applyMainContent.
        showErrorInList(BaseErrorView.ErrorViewState.Loading);
        new OpenEvaModel("8193").isOpenEva(this.evaListener, this.evaErrorListener);
        new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);
    }


    public void onEvent(LoadStudyInfoCompletedEvent event) {
        if (event == null) {
            return;
        }
        // The status check comes before isSuccess, so a handled error stops here whatever the
        // success flag says.
        if (event.studyInfoData != null && ResponseHandler.handleStatus(
                listView.getContext(), event.studyInfoData.getStatus(), event.studyInfoData.getErrorInfo())) {
            return;
        }
        if (event.isSuccess) {
            if (homeAdapter != null) {
                homeAdapter.setStudyInfo(event.studyInfoData);
            }
        }
    }

    /**
     * Sign-in and successful registration share handleSignIn.
     */
    public void onEvent(SignInEvent signInEvent) {
        if (signInEvent == null) {
            return;
        }
        handleSignIn();
    }

    public void onEvent(SignOutEvent signOutEvent) {
        if (signOutEvent == null) {
            return;
        }
        handleSignOut();
    }

    public void onEvent(RegisterSuccessEvent registerEvent) {
        if (registerEvent == null) {
            return;
        }
        handleSignIn();
    }

    /**
     * This and the next two session-loss events only hide study info. Unlike handleSignOut, they
     * leave the cached video list in place.
     */
    public void onEvent(SignInOtherDeviceEvent event) {
        if (event == null) {
            return;
        }
        if (homeAdapter != null) {
            homeAdapter.setStudyInfoVisible(false);
        }
    }

    public void onEvent(SessionTimeOutEvent event) {
        if (event == null) {
            return;
        }
        if (homeAdapter != null) {
            homeAdapter.setStudyInfoVisible(false);
        }
    }

    public void onEvent(AccountForbiddenEvent event) {
        if (event == null) {
            return;
        }
        if (homeAdapter != null) {
            homeAdapter.setStudyInfoVisible(false);
        }
    }

    protected BaseListAdapter<Course> getCourseAdapterInternal() {
        return homeAdapter;
    }

    /**
     * The four listeners are created once per fragment and reused by every eva and content request
     * made here.
     */
    Response.Listener<MainContentList> contentListener = new MainContentResponseListener(this);

    Response.ErrorListener contentErrorListener = new HomeErrorListener(this);

    Response.Listener<OpenEvaData> evaListener = new OpenEvaDataListener(this);

    Response.ErrorListener evaErrorListener = new HomeLoadErrorListener(this);

    @Override
    protected void onDataLoaded() {
        if (homeAdapter == null) {
            homeAdapter = new HomeAdapter(this.getHostActivity(), this);
            this.homeAdapter.setErrorListener(new HomeErrorRetryListener(this));

        }
        this.listView.setAdapter(this.homeAdapter);
        if (SignInUser.getInstance().isSignIn()) {
            homeAdapter.setStudyInfoVisible(true);
        } else {
            homeAdapter.setStudyInfoVisible(false);
        }

    }

    @Override
    protected ModelBase<VideoListData> getModel() {
        // The singleton model is shared, so its state outlives this fragment.
        return HomeCoursesModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Gives the shared model subjectKey as its event key, the same key the LoadData event
        // handlers compare against.
        HomeCoursesModel.getInstance().setEventKey(subjectKey);
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }


    @Override
    protected String getEventKey() {
        // The same key is used for PopupShowEvent posts and RefreshDataEvent matching.
        return HomeFragment.class.getSimpleName();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
        // Rows holding a Course open that course's page.
        Object obj = adapterView.getAdapter().getItem(i);
        if (obj != null && obj instanceof Course) {
            PageNavigator.openCourseMainPlain(getHostActivity(), (Course) obj, 1);
        } else {
            if (this.homeAdapter.isStudyInfoShown() && i == 2) {
            }
        }
    }

    /**
     * Resumes the adapter views through showAdapterLoading, then sets the content and scrolls to
     * the top. Nothing happens while the adapter is null.
     */
    void applyMainContent(MainContentList data) {
        showAdapterLoading();
        if (homeAdapter != null) {
            homeAdapter.setContentList(data);
            listView.setSelection(0);
        }
    }

    /**
     * True while the home page is shown as active; onStart reads it to re-post the popup event.
     */
    private boolean popupActive = false;


    /**
     * The key this fragment filters model events by and passes to the model for watch counts and
     * subject ids.
     */
    String subjectKey = "subject_id=100";

    /**
     * Pauses the adapter views and stops onStart from re-posting the popup.
     */
    public void pausePopup() {
        pauseAdapterViews();
        popupActive = false;
    }

    /**
     * Shows the page through the onHomeRefresh path, then asks listView to refresh from position
     * 0.
     */
    public void refreshFromTop() {
        showPopupAndLoad(false);
        listView.setRefresh(0);
    }

    /**
     * With true, the content requests and missing-data loads run every time. With false,
     * onHomeRefresh runs them, and its content requests fire only once per instance.
     */
    public void showPopupAndLoad(boolean showMissingData) {
        EventBus.getDefault().post(PopupShowEvent.build(HomeFragment.class.getSimpleName(), true));
        resumeAdapterViews();
        popupActive = true;
        if (showMissingData) {
            new OpenEvaModel("8193").isOpenEva(evaListener, evaErrorListener);
            new HomeContentModel(100).getContentData(this.contentListener, this.contentErrorListener);
            this.loadMissingData();
        } else {
            onHomeRefresh();
        }
    }

    private void resumeAdapterViews() {
        if (homeAdapter != null) {
            homeAdapter.onResume();
        }
    }

    private void pauseAdapterViews() {
        if (homeAdapter != null) {
            homeAdapter.onPause();
        }
    }

    /**
     * Releases the adapter's view resources when an adapter exists.
     */
    private void destroyAdapterViews() {
        if (homeAdapter != null) {
            homeAdapter.onDestroy();
        }
    }

    /**
     * listView must be non-null here; it is used without a check.
     */
    void showErrorInList(BaseErrorView.ErrorViewState errorState) {
        if (homeAdapter != null) {
            homeAdapter.setErrorType(errorState);
        }
        listView.setSelection(0);
        showError(errorState);
    }

    /**
     * Despite its name, this only resumes the adapter views.
     */
    private void showAdapterLoading() {
        if (homeAdapter != null) {
            homeAdapter.onResume();
        }
    }

    /**
     * Drops the cached video list and loads study info without a sign-in check, since the event
     * itself reports sign-in. Clearing isFirstRefresh makes the next refresh upload reads.
     */
    private void handleSignIn() {
        HomeCoursesModel.getInstance().clearCachedVideoList();
        isFirstRefresh = false;
        HomeCoursesModel.getInstance().loadStudyInfoData();
        if (homeAdapter != null) {
            homeAdapter.setStudyInfoVisible(true);
        }
    }

    /**
     * Clears the cached video list and hides study info; the list content itself is not reloaded
     * here.
     */
    private void handleSignOut() {
        HomeCoursesModel.getInstance().clearCachedVideoList();
        isFirstRefresh = false;
        if (homeAdapter != null) {
            homeAdapter.setStudyInfoVisible(false);
        }
    }


    private void reloadStudyInfo() {
        if (SignInUser.getInstance().isSignIn()) {
            HomeCoursesModel.getInstance().loadStudyInfoData();
        }
    }

    /**
     * Signed-in users go to the study center with an analytics event; others are sent to the login
     * page.
     */
    private void handleStudyCenterClick() {
        if (SignInUser.getInstance().isSignIn()) {
            CourserApplication.getAnalytics().onEvent("StudyCenter");
            PageNavigator.openStudyCenter(
                    getActivity());
        } else {
            PageNavigator.openLoginFromRegister(getActivity());
        }
    }


    /**
     * guideMarginTop, guideMarginLeft and guideTopBase come only from setGuideOffsets; steps 2 and
     * 3 use the first two, and step 1 uses guideTopBase.
     */
    private int guideMarginTop;
    private int guideMarginLeft;
    ViewStub guideViewStub;
    /**
     * Starts at 1. layoutGuideItems chooses its layout from the current value, and any value other
     * than 1, 2 or 3 hides the guide.
     */
    int guideStep = 1;
    RelativeLayout guideLayout;
    ImageView explanationImage;
    ImageView isSwipeEnabled;
    ImageView nextImage;
    private int guideTopBase;

    /**
     * Must be called before layoutGuideItems for the guide to sit at the right place; until then
     * all three values are 0.
     */
    public void setGuideOffsets(int topBase, int offsetTop, int offsetLeft) {
        this.guideTopBase = topBase;
        this.guideMarginTop = offsetTop;
        this.guideMarginLeft = offsetLeft;
    }

    /**
     * Positions the explanation image, the text image and the next button for the current
     * guideStep, then posts GuideChangePage with that step. Requires initGuideViews to have run,
     * because the image fields are used without null checks.
     */
    final void layoutGuideItems() {
        this.listView.scrollBy(0, 0);
        ViewGroup.MarginLayoutParams imageLayoutParams = (ViewGroup.MarginLayoutParams) explanationImage.getLayoutParams();
        ViewGroup.MarginLayoutParams textLayoutParams = (ViewGroup.MarginLayoutParams) isSwipeEnabled.getLayoutParams();
        ViewGroup.MarginLayoutParams nextLayoutParmas = (ViewGroup.MarginLayoutParams) nextImage.getLayoutParams();

        WindowManager windowManager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point outpoint = new Point();
        display.getSize(outpoint);
        // Used to center the next button in step 2. Example: a 1080px screen and a 200px button
        // give 540 - 100 = 440 as leftMargin.
        int halfScreenWidth = Math.round(outpoint.x >> 1);
        int halfNextWidth = Math.round((nextImage.getWidth() >> 1));

        switch (guideStep) {
            case 1:
                imageLayoutParams.topMargin = (int) (guideTopBase + getResources().getDimension(R.dimen.x16));
                imageLayoutParams.width = outpoint.x;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.explanation);
                // Keeps the drawable's aspect ratio at full screen width. Example: width 1080 and
                // a 750x500 bitmap give 1080*500/750 = 720. The multiplication runs before the
                // division, so integer division loses less.
                imageLayoutParams.height = outpoint.x * bitmap.getHeight() / bitmap.getWidth();
                explanationImage.setLayoutParams(imageLayoutParams);
                explanationImage.setBackground(getResources().getDrawable(R.drawable.explanation));

                isSwipeEnabled.setBackground(getResources().getDrawable(R.drawable.lorrorex_increase));
                // Places the text image above the explanation image: its top edge is the image's
                // top minus x60 minus the text's own height.
                textLayoutParams.topMargin = (int) (imageLayoutParams.topMargin - getResources().getDimension(R.dimen.x60) - textLayoutParams.height);
                textLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x30);
                isSwipeEnabled.setLayoutParams(textLayoutParams);

                nextLayoutParmas.leftMargin = (int) (textLayoutParams.width - getResources().getDimension(R.dimen.x56));
                nextLayoutParmas.topMargin = (int) (imageLayoutParams.topMargin - getResources().getDimension(R.dimen.x10) - nextLayoutParmas.height);
                nextImage.setLayoutParams(nextLayoutParmas);
                // 更新位置监听
                EventBus.getDefault().post(new GuideChangePage(this.guideStep));

                CourserApplication.getAnalytics().onEvent("guide_dapian");
                break;
            case 2:
                imageLayoutParams.topMargin = (int) (guideMarginTop - (getResources().getDimension(R.dimen.x10)));
                imageLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x20);
                imageLayoutParams.width = (int) getResources().getDimension(R.dimen.x164);
                imageLayoutParams.height = (int) getResources().getDimension(R.dimen.x164);
                explanationImage.setLayoutParams(imageLayoutParams);
                explanationImage.setBackground(getResources().getDrawable(R.drawable.shopping_mall));

                textLayoutParams.topMargin = (int) (guideMarginTop + imageLayoutParams.height - getResources().getDimension(R.dimen.x10));
                textLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x30);
                textLayoutParams.width = (int) getResources().getDimension(R.dimen.x500);
                textLayoutParams.height = (int) getResources().getDimension(R.dimen.x168);
                isSwipeEnabled.setLayoutParams(textLayoutParams);
                isSwipeEnabled.setBackground(getResources().getDrawable(R.drawable.lorrorex_shop));

                nextLayoutParmas.topMargin = (int) (textLayoutParams.topMargin + textLayoutParams.height + getResources().getDimension(R.dimen.x80));
                nextLayoutParmas.leftMargin = halfScreenWidth - halfNextWidth;
                nextImage.setLayoutParams(nextLayoutParmas);
                // 更新位置监听
                EventBus.getDefault().post(new GuideChangePage(this.guideStep));

                CourserApplication.getAnalytics().onEvent("guide_mall");
                break;
            case 3:
                // Same vertical placement as step 2, shifted right by guideMarginLeft.
                imageLayoutParams.topMargin = (int) (guideMarginTop - (getResources().getDimension(R.dimen.x10)));
                imageLayoutParams.leftMargin = (int) (getResources().getDimension(R.dimen.x20) + guideMarginLeft);
                imageLayoutParams.width = (int) getResources().getDimension(R.dimen.x164);
                imageLayoutParams.height = (int) getResources().getDimension(R.dimen.x164);
                explanationImage.setLayoutParams(imageLayoutParams);
                explanationImage.setBackground(getResources().getDrawable(R.drawable.coffee));

                textLayoutParams.topMargin = (int) (guideMarginTop + imageLayoutParams.height - getResources().getDimension(R.dimen.x10));
                textLayoutParams.leftMargin = (int) getResources().getDimension(R.dimen.x30);
                textLayoutParams.width = (int) getResources().getDimension(R.dimen.x500);
                textLayoutParams.height = (int) getResources().getDimension(R.dimen.x190);
                isSwipeEnabled.setLayoutParams(textLayoutParams);
                // Step 3 leaves nextImage where step 2 placed it.
                isSwipeEnabled.setBackground(getResources().getDrawable(R.drawable.lorrorex_coffee));
                // 更新位置监听
                EventBus.getDefault().post(new GuideChangePage(this.guideStep));

                CourserApplication.getAnalytics().onEvent("guide_coffee");
                break;
            default:
                hideGuide();
                // 更新位置监听
                EventBus.getDefault().post(new GuideChangePage(this.guideStep));
                break;
        }
    }

    /**
     * Does nothing if the guide was never inflated. Otherwise it hides every guide view and
     * detaches the adapter; homeAdapter must be non-null by then.
     */
    public void hideGuide() {
        if (this.guideViewStub != null) {
            explanationImage.setVisibility(View.GONE);
            isSwipeEnabled.setVisibility(View.GONE);
            nextImage.setVisibility(View.GONE);

            this.guideLayout.setVisibility(View.GONE);
            this.guideViewStub.setVisibility(View.GONE);
            homeAdapter.detach();
        }
    }

    /**
     * Mirrors the last setUserVisibleHint value; onEvent(GuideShow) lays out the guide only while
     * it is false.
     */
    private boolean hideAdapterLoading;

    public void onEvent(GuideShow show) {
        if (show != null) {
            // The host activity must be a MainActivity here, or the cast throws.
            if (!hideAdapterLoading) {
                ((MainActivity) getActivity()).hideGuideView();
                this.listView.scrollBy(0, 0);
                this.layoutGuideItems();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the visibility hint that gates guide layout in onEvent(GuideShow).
        hideAdapterLoading = isVisibleToUser;
    }

}
