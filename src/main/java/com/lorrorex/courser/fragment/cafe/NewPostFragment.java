/*
 * Shows the coffee-house post list for the current filter, backed by the CoffeeHouseHomeModel
 * singleton that getModel hands to the base refresh/load-more list class. initViews and reloadData
 * push filterKey into the model, and completion and error events are accepted only when their key
 * matches getEventKey. Loaded posts fill a PostListAdapter, while handled-status or empty loads
 * hide the list behind an error view. Other bus events handle a published post, a sign-in or a
 * teacher follow request. onResume uses scrollPosition and refreshOnReturn to jump back to a
 * just-published post through delayed runnables.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.PostListAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.CoffeeFilterChangeEvent;
import com.lorrorex.courser.bean.CollectionStateEvent;
import com.lorrorex.courser.bean.FollowTeacherEvent;
import com.lorrorex.courser.bean.PublishPostEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.CoffeeHouseHomeModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CollectPostStateListData;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostListData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

public class NewPostFragment extends RefreshLoadMoreListFragment<PostListData> {
    /**
     * Created in onDataLoaded, so it is null until the first load completes.
     */
    PostListAdapter adapter;
    private View headerView;
    /**
     * The last post list shown. It is set on the adapter again when a collection state event
     * arrives.
     */
    List<Post> postList;
    /**
     * Ids of the user's collected posts. Only a non-empty server list replaces them.
     */
    private List<Integer> postIds;
    /**
     * Part of the event key, so changing it changes which load events this fragment accepts.
     */
    private String filterKey = "ALLPOST";
    /**
     * Adapter position of a newly published post, restored on resume. -1 means nothing to restore,
     * and the restore runnable sets it back to -1 after use.
     */
    int scrollPosition = -1;
    /**
     * Set from a PublishPostEvent. When true, the restore runnable refreshes the list before
     * scrolling.
     */
    boolean refreshOnReturn = false;
    View toTopButton;
    private List<FilterElement> filterElements;
    private PopupWindow popupWindow;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_new_post, null);
        // The loading state stays until a completion or error event replaces it.
        showError(BaseErrorView.ErrorViewState.Loading);
        postList = new ArrayList<>();
        postIds = new ArrayList<>();
        toTopButton = rootView.findViewById(R.id.coffeehouse_to_top_btn);
        // toTopClickListener is a field initializer, so it is already assigned when the view is
        // created.
        toTopButton.setOnClickListener(toTopClickListener);
        return rootView;
    }

    @Override
    protected int getListViewId() {
        return R.id.mypostfragment_listview;
    }

    @Override
    protected android.widget.BaseAdapter getAdapter() {
        return adapter;
    }

     @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View v, int position, long id) {
        super.onItemClick(parent, v, position, id);
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is built only once, so later calls rebind the same instance instead of
        // discarding its posts.
        if (adapter == null) {
            adapter = new PostListAdapter(getActivity());
        }
        listView.setPullAndRefreshTexts(getString(R.string.pull_init_post_label), getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(adapter);
        listView.setDelegateOnScrollListener(new NewPostScrollListener(this));
    }

    @Override
    protected ModelBase<PostListData> getModel() {
        return CoffeeHouseHomeModel.getInstance();
    }

    @Override
    protected void initViews() {
        // The model singleton holds the active filter. Setting it here keeps the model in step
        // with this fragment's filterKey.
        CoffeeHouseHomeModel.getInstance().setCurrentFilterKey(filterKey);
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // With the default filter this gives "POSTHOME" + "ALLPOST" = "POSTHOMEALLPOST". Any other
        // key is ignored by the handlers below.
        return "POSTHOME" + filterKey;
    }

    View.OnClickListener toTopClickListener = new NewPostTopClickListener(this);

    @Override
    public void onResume() {
        super.onResume();
        // A pending publish position takes priority: the restore runnable is posted after 1000 ms.
        // Otherwise, if the list already has rows, the adapter is only notified after 500 ms. Both
        // runnables check their conditions again when they run.
        if (scrollPosition >= 0 && listView != null && adapter != null) {
            CourserApplication.getMainHandler().postDelayed(new NewPostRestoreScrollRunnable(this), 1000);
        } else if (listView != null && adapter != null && adapter.getCount() > 0) {
            CourserApplication.getMainHandler().postDelayed(new NewPostNotifyDataRunnable(this), 500);
        }
    }

     @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Events for other lists or other filters share the bus, so only an exact key match is
        // handled.
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }
        // The result is read from the model singleton, not from the event.
        PostListData data = CoffeeHouseHomeModel.getInstance().getResult();
        switch (event.getType()) {
            case LoadMore:
                // setHas gets 1 while the model reports more pages and 0 otherwise.
                listView.setHas(getModel().hasMore() ? 1 : 0);
                break;
            case Refresh:
                listView.onRefreshComplete();
                break;
            default:
                break;
        }
        // A status that ResponseHandler handles counts as a failure: the list is scrolled up,
        // hidden, and replaced by the network error view.
        if (data != null && ResponseHandler.handleStatus(listView.getContext(), data.getStatus(), data.getErrorInfo())) {
            listView.smoothScrollToPosition(0);
            listView.setVisibility(View.INVISIBLE);
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            return;
        }
        // A null result or an empty post list shows the not-found state instead of an empty list.
        if (data != null && data.getPosts() != null && data.getPosts().size() > 0) {
            showPosts(data, event.getType() == LoadDataType.Refresh);
        } else {
            listView.smoothScrollToPosition(0);
            listView.setVisibility(View.INVISIBLE);
            showError(BaseErrorView.ErrorViewState.NotFound);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(CoffeeFilterChangeEvent event) {
        // The new key also changes getEventKey, so late results for the old filter no longer
        // match.
        filterKey = event.currentFilterKey;
        CoffeeHouseHomeModel.getInstance().loadVideoData(filterKey);
    }
 
    /**
     * Replaces the adapter contents with the loaded posts and keeps the same list in postList for
     * later rebinding.
     */
    private void showPosts(PostListData data, boolean isRefresh) {
        hideErrorView();
        listView.setVisibility(View.VISIBLE);
        adapter.setData(data.getPosts());
        postList = data.getPosts();
        // 首次进入咖啡馆，弹出规则
        AppPreferences preferences = AppPreferences.getInstance(getActivity());
        // The rule dialog appears until the isPostRuleShown flag is set. The flag is set only
        // after a non-empty rule was actually shown, so loads without rule text leave it unset.
        if (!preferences.isPostRuleShown()) {
            String postRule = data.getPostRule();
            if (!TextUtils.isEmpty(postRule)) {
                TextView messageView = DialogUtils.dialogSigleButtonMessage(getActivity(),
                        getActivity().getResources().getString(R.string.coffeehouse_rule_title), postRule, null).getMessageView();
                // A null message view is skipped, but the flag is still set.
                if (messageView != null) {
                    messageView.setGravity(Gravity.LEFT);
                }
                preferences.setPostRuleShown(true);
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Unlike the completion handler, this one also returns when listView is null.
        if (event == null || !getEventKey().equals(event.getEventKey()) || listView == null) {
            return;
        }
        switch (event.getType()) {
            case LoadFromCache:
                loadedFromCache = false;
                break;
            case LoadMore:
                listView.setHas(getModel().hasMore() ? 1 : 0);
                // The no-connection toast appears only for a failed load-more. A failed refresh
                // shows the error view instead.
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showToastMessage(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            case Refresh:
                listView.onRefreshComplete();
                // A failed refresh keeps the list visible while showing the network error state,
                // unlike a handled status in the completion handler.
                listView.setVisibility(View.VISIBLE);
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(RefreshDataEvent event) {
        // Only refresh requests addressed by this class's simple name, "NewPostFragment", trigger
        // a reload.
        if (event != null && NewPostFragment.class.getSimpleName().equals(event.getEventKey())) {
            reloadData();
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(PublishPostEvent event) {
        if (event != null && event.post != null)
        {
            refreshOnReturn = event.refresh;
            // The value from addPost becomes the position onResume restores. With no adapter it
            // stays -1, which onResume treats as nothing to restore.
            scrollPosition = adapter != null ? adapter.addPost(event.post) : -1;
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(SignInEvent event) {
        if (event != null)
            reloadData();
    }
    public void onEvent(SignOutEvent event) {
    }
    @SuppressWarnings("unused")
    public void onEvent(CollectionStateEvent event) {
        if (event != null) {
            // Sets the last loaded posts on the adapter again so its rows are rebuilt.
            adapter.setData(postList);
        }
    }

    /**
     * Checks connectivity, writes filterKey back to the shared model, then refreshes. refreshData
     * repeats the connectivity check.
     */
    private void reloadData() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else {
            CoffeeHouseHomeModel.getInstance().setCurrentFilterKey(filterKey);
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else {
            super.refreshData();
        }
    }
    
    /**
     * Sends a GET for the signed-in user's collected post ids, tagged with this fragment. A
     * signed-out user sends nothing. A success reply reaches updatePostIds through
     * NewPostCollectStateListener.
     */
    private void requestCollectPostState() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else if (SignInUser.getInstance().isSignIn()) {
            String url = String.format(ApiUrls.collectPostIdsUrl, SignInUser.getInstance().getSessionId());
            GsonRequest<CollectPostStateListData> request = new GsonRequest<>(Request.Method.GET, url, CollectPostStateListData.class, null, new NewPostCollectStateListener(this), new NewPostCollectStateErrorListener(this));
            RequestManager.addRequest(request, this);
        }
    }

    void updatePostIds(CollectPostStateListData data) {
        // A null or empty list keeps the previous ids.
        if (data != null && data.getPost_ids() != null && data.getPost_ids().size() != 0) {
            postIds = data.getPost_ids();
        }
    }

    public void onEvent(FollowTeacherEvent event) {
        // Follow requests are addressed by class simple name, like refresh events. One without a
        // post is ignored.
        if (event == null || !event.getEventKey().equals(NewPostFragment.class.getSimpleName())) {
            return;
        }
        if (event.getPost() == null)
            return;
        // The online config switch defaults to true when no value is available. When it is false,
        // a fixed notice toast is shown and no request is sent.
        if (OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM,true))
            setTeacherFollowed(true, event.getPost());
        else ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
    }

    /**
     * Offline shows a toast, and a signed-out user is sent to the login screen. Otherwise it sends
     * a GET to the follow or unfollow URL built from the post's teacher_id and the session id. The
     * success listener receives the post and the followed flag.
     */
    private void setTeacherFollowed(boolean followed, Post post) {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getHostActivity());
            return;
        } else {
            String url = "";
            String followUrl = String.format(ApiUrls.followUrl, post.teacher_id, SignInUser.getInstance().getSessionId());
            String unfollowUrl = String.format(ApiUrls.unfollowUrl, post.teacher_id, SignInUser.getInstance().getSessionId());
            url = followed ? followUrl : unfollowUrl;
            if (!TextUtils.isEmpty(url)) {
                GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET, url, ContractBase.class, null,
                        new FollowTeacherSuccessListener(this, post, followed), new FollowTeacherErrorListener(this));
                RequestManager.addRequest(request, this);
            }
        }
    }

    @Override
    protected ViewGroup getContentView(ViewGroup rootView) {
        ViewGroup contentContainer = (ViewGroup) rootView.findViewById(R.id.errorview_content_container);
        int offsetHeight=getResources().getDimensionPixelOffset(R.dimen.view_shared_headbar_height);
        contentContainer.setPadding(0, -offsetHeight, 0, 0);
        return contentContainer;
    }
}
