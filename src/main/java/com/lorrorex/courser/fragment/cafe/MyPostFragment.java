/*
 * Shows the signed-in user's own posts in a pull-to-refresh list backed by the shared MyPostModel
 * singleton. Every resume shows the Loading state and refreshes, and a refresh reaches the base
 * class only while a user is signed in. Load results arrive as bus events and are filtered by the
 * class-name event key, which initViews and each reload set on the model before loading. A
 * completed load either updates the empty or error view or hands the model's posts to the adapter,
 * and a click on a post opens its detail page.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.MyPostListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.MyPostNullEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyPostModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.MyPostData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

public class MyPostFragment extends RefreshLoadMoreListFragment<MyPostData> {

    /**
     * Created lazily in onDataLoaded and kept across reloads; it is null until then, so getAdapter
     * can return null before the first load.
     */
    private MyPostListAdapter adapter;

    /**
     * Guards the login redirect: it is set when the login page is opened and cleared by the first
     * refresh made while signed in.
     */
    private boolean loginPageOpened;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup parent,
                                          Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mypost_view, null);
        // Starts in the Loading state so the list stays covered until a load event decides between
        // content, NoData or an error view.
        showError(BaseErrorView.ErrorViewState.Loading);
        return rootView;
    }

    @Override
    protected int getListViewId() {
        return R.id.mypostfragment_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        if (adapter == null) {
            adapter = new MyPostListAdapter(getHostActivity());
        }
        // The same adapter instance is reattached on every load instead of a new one being
        // created.
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_post_label),
                getHostActivity().getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<MyPostData> getModel() {
        return MyPostModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Tags the shared model with this fragment's key so that its completion and error events
        // pass the key checks in the onEvent handlers.
        MyPostModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        // With no cache, loads start from the network, and the LoadFromCache error case below
        // falls back to refreshData.
        return false;
    }

    @Override
    protected String getEventKey() {
        // The simple class name, "MyPostFragment", is the string every handler here compares
        // against.
        return MyPostFragment.class.getSimpleName();
    }

    @Override
    protected void refreshData() {
        // A signed-out user never reaches the base refresh. The NetworkNotAvailable state is shown
        // and the login page is opened instead, once until the user signs in.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            if (!loginPageOpened) {
                loginPageOpened = true;
                PageNavigator.openLoginFromRegister(getHostActivity());
            }
        } else {
            loginPageOpened = false;
            super.refreshData();
        }
    }

    // load when resume
    @Override
    public void onResume() {
        super.onResume();
        refreshPostList();
        // Redraws the rows the adapter already holds while the reload is still pending.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshPostList() {
        showError(BaseErrorView.ErrorViewState.Loading);
        // The key is set again before each reload because the model is a shared singleton whose
        // key is also set from outside this method.
        MyPostModel.getInstance().setEventKey(getEventKey());
        refreshData();
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Drops null events and any event whose key differs from this fragment's.
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }

        // When handleStatus accepts the result's status and error info, the base handler is
        // skipped: a refresh shows NetworkNotAvailable if the adapter has no rows and hides the
        // error view otherwise. With no result, or when handleStatus does not accept it, the base
        // handler runs and the posts path below is taken.
        if (getModel() != null && getModel().getResult() != null
                && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel()
                .getResult().getErrorInfo())) {
            switch (event.getType()) {
                case Refresh:
                    listView.showLoadMoreHint();
                    if (adapter == null || adapter.getCount() <= 0) {
                        showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    } else {
                        hideErrorView();
                    }
                    break;
                case LoadMore:
                    // For example, hasMore() true gives setHas(1) and false gives setHas(0).
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
                default:
                    break;
            }
        } else {
            super.onEvent(event);
            switch (event.getType()) {
                case Refresh:
                    // A refresh whose result is missing or has an empty post list shows NoData,
                    // and the adapter keeps the posts it already had.
                    if (getModel().getResult() == null || getModel().getResult().getPosts() == null
                            || getModel().getResult().getPosts().size() <= 0) {
                        showError(BaseErrorView.ErrorViewState.NoData);
                    }
                    break;
                default:
                    break;
            }

            // result ok
            if (getModel().getResult() != null && getModel().getResult().getPosts() != null
                    && getModel().getResult().getPosts().size() > 0) {
                adapter.setPosts(getModel().getResult().getPosts());
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        // Also returns when listView is null, because the Refresh and LoadMore branches use it.
        if (event == null || !event.getEventKey().equals(getEventKey()) || listView == null) {
            return;
        }

        switch (event.getType()) {
            case Refresh:
                // tell data loaded
                listView.showLoadMoreHint();
                // A failed refresh shows NetworkNotAvailable when the device is offline and the
                // generic Error state when it is online.
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else {
                    showError(BaseErrorView.ErrorViewState.Error);
                }
                break;
            case LoadMore:
                listView.setHas(getModel().hasMore() ? 1 : 0);
                break;
            case LoadFromCache:
                // Clears the inherited cache flag before falling back to a network refresh.
                loadedFromCache = false;
                // no cache data, refresh
                refreshData();
                break;
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }

        reloadOnRefresh();
    }

    private void reloadOnRefresh() {
        // Unlike refreshData, this signed-out branch only shows NetworkNotAvailable and never
        // opens the login page.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            showError(BaseErrorView.ErrorViewState.Loading);
            MyPostModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    @Override
    protected ViewGroup getContentView(ViewGroup rootView) {
        ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.errorview_content_container);
        // A negative top padding equal to the head bar height pulls the content up; if the
        // dimension is 48px, the top padding becomes -48.
        contentView.setPadding(0, -getResources().getDimensionPixelOffset(R.dimen.view_shared_headbar_height), 0, 0);
        return contentView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up through the list view's adapter, and a null item opens nothing.
        Post post = (Post) listView.getAdapter().getItem(position);
        if (post != null) {
            PageNavigator.openCafeDetail(getHostActivity(), post, false);
        }
    }


    /**
     * Shows NoData for any MyPostNullEvent, with no event-key check.
     */
    public void onEvent(MyPostNullEvent event) {
        showError(BaseErrorView.ErrorViewState.NoData);
    }
}
