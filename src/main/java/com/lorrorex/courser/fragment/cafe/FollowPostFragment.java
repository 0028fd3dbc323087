/*
 * Shows the cafe section's followed-posts list. The list appears when the user follows someone and
 * got at least one post, or follows no one and got at least one recommended teacher; otherwise a
 * not-found view appears. Loading runs through the CoffeeHouseFollowModel singleton. Its
 * completion and error events are matched by the key POSTFOLLOW, which initViews sets and
 * getEventKey returns. The event handlers fill the adapter that onDataLoaded creates. Sign-in,
 * publish and refresh events trigger a reload that first checks the network. Sign-out and
 * collection-state events rebind the last shown data to the adapter.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.FollowPostAdapter;
import com.lorrorex.courser.bean.CollectionStateEvent;
import com.lorrorex.courser.bean.PublishPostEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.bean.SignOutEvent;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.CoffeeHouseFollowModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.CollectPostStateListData;
import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FollowPostListData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

public class FollowPostFragment extends RefreshLoadMoreListFragment<FollowPostListData> {
    View toTopButton;
    FollowPostAdapter postAdapter;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

    }

    /**
     * Last data handed to the adapter by showPostList. It starts as an empty FollowPostListData,
     * so the sign-out and collection-state handlers have something to rebind before any load
     * completes.
     */
    private FollowPostListData listData;
    /**
     * Row to restore on resume; -1 means none. Any value of 0 or above makes onResume schedule a
     * ScrollToPositionTask instead of the adapter refresh.
     */
    int pendingScrollPosition = -1;
    boolean pendingRefresh = false;

    /**
     * Post ids the signed-in user has collected. updatePostIds replaces them only when the server
     * returns a non-empty list.
     */
    private List<Integer> collectedPostIds;

    /**
     * Scrolls back to the first row; the null check covers a click arriving before listView has
     * been set.
     */
    View.OnClickListener toTopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listView != null) {
                listView.smoothScrollToPosition(0);
            }
        }
    };
    private PopupWindow popupWindow;
    private View headerView;
    private List<FilterElement> filterElements;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and the loading state is shown at once; it stays
        // until a load event replaces it.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_follow_post, null);
        showError(BaseErrorView.ErrorViewState.Loading);
        collectedPostIds = new ArrayList<Integer>();
        listData = new FollowPostListData();

        toTopButton = rootView.findViewById(R.id.coffeehouse_to_top_btn);
        toTopButton.setOnClickListener(toTopClickListener);

        return rootView;
    }

    @Override
    protected int getListViewId() {
        return R.id.mypostfragment_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return postAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is created once and reused, so a later call only rebinds it and replaces the
        // delegate scroll listener.
        if (postAdapter == null) {
            postAdapter = new FollowPostAdapter(getActivity());
        }
        listView.setPullAndRefreshTexts(
                getString(R.string.pull_init_post_label),
                getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(postAdapter);
        listView.setDelegateOnScrollListener(new FollowPostScrollListener(this));
    }

    @Override
    protected ModelBase<FollowPostListData> getModel() {
        return CoffeeHouseFollowModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Must equal getEventKey, otherwise both onEvent handlers drop this model's completion and
        // error events.
        CoffeeHouseFollowModel.getInstance().setEventKey("POSTFOLLOW");
    }

    /**
     * Data is always loaded from the network, never from cache.
     */
    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        return "POSTFOLLOW";
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending scroll takes priority. For example, pendingScrollPosition 3 posts the scroll
        // task after 1000 ms and skips the 500 ms adapter refresh. With no pending scroll, the
        // refresh runs only if the adapter already has rows.
        if (pendingScrollPosition >= 0 && listView != null && postAdapter != null) {
            CourserApplication.getMainHandler().postDelayed(
                    new ScrollToPositionTask(this),
                    1000);
        } else if (listView != null && postAdapter != null && postAdapter.getCount() > 0) {
            CourserApplication.getMainHandler().postDelayed(
                    new NotifyAdapterTask(this),
                    500);
        }
    }

    @Override
    public void onEvent(final LoadDataCompletedEvent event) {
        if (event == null || !this.getEventKey().equals(event.getEventKey())) {
            return;
        }
        // The result is read from the model singleton, not from the event, so it is whatever that
        // model last loaded.
        FollowPostListData data = CoffeeHouseFollowModel.getInstance().getResult();
        // A true result from handleStatus is treated as a failed response: the list is scrolled up
        // and hidden, and the network-error view is shown. The load-more updates below are then
        // skipped.
        if (data != null && ResponseHandler.handleStatus(listView.getContext(),
                data.getStatus(), data.getErrorInfo())) {
            listView.smoothScrollToPosition(0);
            listView.setVisibility(View.INVISIBLE);
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            switch (event.getType()) {
                case LoadMore:
                    // Passes 1 when the model reports more pages and 0 otherwise.
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;

                case Refresh:
                    listView.showLoadMoreHint();
                    break;

                default:
                    break;
            }
            // Null data, or a case that matches neither branch, such as a follower with zero
            // posts, falls to the not-found view.
            if (data != null && data.userfollowed && data.getPosts() != null && data.getPosts().size() > 0) {//数据正常
                showPostList(data, event.getType() == LoadDataType.Refresh);
            } else if (data != null && !data.userfollowed && data.recommend_teachers != null && data.recommend_teachers.size() > 0) {//未关注
                showPostList(data, event.getType() == LoadDataType.Refresh);
            } else {
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.INVISIBLE);
                showError(BaseErrorView.ErrorViewState.NotFound);
            }
        }
    }

    private void showPostList(FollowPostListData followPostListData, boolean isRefresh) {
        hideErrorView();
        listView.setVisibility(View.VISIBLE);
        postAdapter.setData(followPostListData);
        listData = followPostListData;
        // The rule dialog appears at most once. The preference is set only after a non-empty rule
        // is actually shown, so an empty rule leaves it to a later load.
        if (!AppPreferences.getInstance(getActivity()).isPostRuleShown()) {
            String postRule = followPostListData.getPostRule();
            if (!TextUtils.isEmpty(postRule)) {
                TextView messageTextView = DialogUtils.dialogSigleButtonMessage(getActivity(),
                        getActivity().getResources().getString(R.string.coffeehouse_rule_title),
                        postRule, null).getMessageView();
                if (messageTextView != null) {
                    messageTextView.setGravity(Gravity.LEFT);
                }
                AppPreferences.getInstance(getActivity()).setPostRuleShown(true);
            }
        }
    }


    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || !getEventKey().equals(event.getEventKey())
                || this.listView == null) {
            return;
        }
        switch (event.getType()) {
            // A failed cache load only clears the flag; no error view is shown.
            case LoadFromCache:
                this.loadedFromCache = false;
                break;
            case Refresh:
                listView.showLoadMoreHint();
                listView.setVisibility(View.VISIBLE);
                // A failed refresh keeps the list visible but shows the network-error view
                // whatever the cause.
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                break;
            case LoadMore:
                this.listView.setHas(getModel().hasMore() ? 1 : 0);
                // A failed page load keeps the current rows, and the toast appears only when the
                // device is offline.
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    this.showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                }
                break;
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null
                && FollowPostFragment.class.getSimpleName().equals(event.getEventKey())) {
            refreshIfConnected();
        }
    }

    public void onEvent(PublishPostEvent event) {
        // Only a publish event that carries a post triggers a reload.
        if (event != null
                && event.post != null) {
            refreshIfConnected();
        }
    }

    public void onEvent(SignInEvent event) {
        refreshIfConnected();
    }

    public void onEvent(SignOutEvent event) {
        if (event != null) {
            // Rebinds the last stored data without a network request.
            postAdapter.setData(listData);
        }
    }

    public void onEvent(CollectionStateEvent event) {
        if (event != null) {
            postAdapter.setData(listData);
        }
    }

    private void refreshIfConnected() {
        // When offline, nothing is loaded and only a toast appears; the current list stays as it
        // is.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else {
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
    }

    /**
     * Fetches the collected post ids for the signed-in user; a signed-out user gets the
     * network-error view instead of a request.
     */
    private void requestCollectState() {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            // collectPostIdsUrl is a format string filled with the session id. Both listeners
            // receive this fragment, and the fragment is also passed to RequestManager.addRequest
            // with the request.
            String url = String.format(ApiUrls.collectPostIdsUrl, SignInUser.getInstance().getSessionId());
            GsonRequest<CollectPostStateListData> request = new GsonRequest<CollectPostStateListData>(
                    Request.Method.GET, url, CollectPostStateListData.class, null,
                    new FollowPostCollectStateListener(this), new FollowPostCollectStateErrorListener(this));
            RequestManager.addRequest(request, this);
        }
    }

    void updatePostIds(CollectPostStateListData listData) {
        // A null or empty response keeps the previous ids. For example, ids [4, 9] stay in place
        // when the server returns an empty list.
        if (listData != null && listData.getPost_ids() != null && listData.getPost_ids().size() != 0) {
            collectedPostIds = listData.getPost_ids();
        }
    }

    @Override
    protected ViewGroup getContentView(ViewGroup rootView) {
        ViewGroup viewGroup = (ViewGroup) rootView.findViewById(R.id.errorview_content_container);
        // A negative top padding of one headbar height pulls the error-view container up by that
        // amount.
        viewGroup.setPadding(0, -(getResources().getDimensionPixelOffset(R.dimen.view_shared_headbar_height)), 0, 0);
        return viewGroup;
    }

}
