/*
 * Lists the posts the signed-in user has collected, loaded through the MyCollectionPostModel
 * singleton under this class's simple name as event key. Each refresh first checks sign-in: a
 * signed-out user gets the network-error view, and refreshData also opens the login page. Load
 * results update the load-more footer, then either bind the posts to CollectPostAdapter or show
 * the no-data view. Load errors show the network-error or generic error view depending on
 * connectivity. Tapping a row opens that post's cafe detail. A FollowTeacherEvent under this key
 * sends a follow request for the post's teacher when an online config switch allows it.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.CollectPostAdapter;
import com.lorrorex.courser.bean.FollowTeacherEvent;
import com.lorrorex.courser.bean.MyPostNullEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.MyCollectionPostModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.MyCollectionPostData;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.List;

/**
 * 我的收藏列表
 */
public class MyPostCollectionFragment extends RefreshLoadMoreListFragment<MyCollectionPostData> {
    // my collection post adapter
    CollectPostAdapter postAdapter;
    // my collection post data
    List<Post> posts;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container,
                                          Bundle savedInstanceState) {
        ViewGroup contentViewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_my_post_collection, null);
        // The loading state is shown until a load event replaces it.
        showError(BaseErrorView.ErrorViewState.Loading);
        return contentViewGroup;
    }

    @Override
    protected int getListViewId() {
        return R.id.myPostCollectionFragment_listView;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return postAdapter;
    }

    @Override
    protected void onDataLoaded() {
        // Created once; later calls only rebind the same adapter and reset its pull texts.
        if (postAdapter == null) {
            postAdapter = new CollectPostAdapter(getHostActivity());
        }
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_post_label), getHostActivity().getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(postAdapter);
    }

    @Override
    protected ModelBase<MyCollectionPostData> getModel() {
        return MyCollectionPostModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Keeps the model's key equal to getEventKey so completion and error events reach the
        // handlers below. refreshIfSignedIn and reloadPosts set it again before each refresh.
        MyCollectionPostModel.getInstance().setEventKey(getEventKey());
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
        return MyPostCollectionFragment.class.getSimpleName();
    }

    @Override
    protected void refreshData() {
        // When signed out, no request is made: the network-error view is shown and the login page
        // is opened.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            PageNavigator.openLoginFromRegister(getHostActivity());
        } else {
            super.refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the network when signed in, and also redraws the current rows
        // at once.
        refreshIfSignedIn();
        if (this.postAdapter != null) {
            this.postAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新Load posts
     */
    private void reloadPosts() {
        showError(BaseErrorView.ErrorViewState.Loading);
        MyCollectionPostModel.getInstance().setEventKey(getEventKey());
        refreshData();
    }

    public void onEvent(FollowTeacherEvent event) {
        if (event != null && event.getEventKey().equals(MyPostCollectionFragment.class.getSimpleName()) && event.getPost() != null) {
            // The switch is read under DEV plus UPDATESYSTEM with a default of true, so the
            // request goes ahead unless the stored value is false. Only false shows the try-later
            // toast.
            if (OnlineConfig.getInstance().getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
                // Always a follow, never an unfollow, since isAdd is passed as true.
                requestFollowTeacher(true, event.getPost());
            } else {
                ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            }
        }
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            // A true result from handleStatus means a failed response: only the footer and error
            // view change, and the adapter keeps its rows. Otherwise the base handler runs and the
            // new posts are bound.
            if (getModel() != null && getModel().getResult() != null && ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                switch (event.getType()) {
                    case Refresh:
                        listView.showLoadMoreHint();
                        // After a failed refresh, the error view is hidden only if earlier rows
                        // remain to show.
                        if (postAdapter != null && postAdapter.getCount() > 0) {
                            hideErrorView();
                        } else {
                            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                        }
                        break;
                    case LoadMore:
                        listView.setHas(getModel().hasMore() ? 1 : 0);
                        break;
                    default:
                        break;
                }
            } else {
                // The base class's handling runs first; this class then adds the empty check and
                // the binding.
                super.onEvent(event);
                switch (event.getType()) {
                    case Refresh:
                        // A missing or empty post list after a refresh shows the no-data view.
                        if (getModel().getResult() != null && getModel().getResult().getPosts() != null && getModel().getResult().getPosts().size() > 0) {
                        } else {
                            showError(BaseErrorView.ErrorViewState.NoData);
                        }
                        break;
                }
                // Rows are replaced only by a non-empty list, so an empty result leaves the
                // adapter's previous posts set.
                if (getModel().getResult() != null && getModel().getResult().getPosts() != null && getModel().getResult().getPosts().size() > 0) {
                    posts = getModel().getResult().getPosts();
                    postAdapter.setPosts(posts);
                }
            }
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || !event.getEventKey().equals(getEventKey()) || listView == null) {
            return;
        }
        switch (event.getType()) {
            case Refresh:
                listView.showLoadMoreHint();
                // Connectivity picks the view: offline gives the network-error view, online the
                // generic error view.
                if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                } else {
                    showError(BaseErrorView.ErrorViewState.Error);
                }
                break;
            case LoadMore:
                this.listView.setHas(this.getModel().hasMore() ? 1 : 0);
                break;
            // A failed cache load clears the flag and falls back to refreshData, which still
            // requires sign-in.
            case LoadFromCache:
                loadedFromCache = false;
                this.refreshData();
                break;
        }
    }

    public void onEvent(RefreshDataEvent event) {
        if (event != null && getEventKey().equals(event.getEventKey())) {
            refreshIfSignedIn();
        }
    }

    private void refreshIfSignedIn() {
        // Unlike refreshData, this method does not send a signed-out user to the login page.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            showError(BaseErrorView.ErrorViewState.Loading);
            MyCollectionPostModel.getInstance().setEventKey(getEventKey());
            refreshData();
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up through the list's own adapter at the clicked position, and a null
        // item is ignored.
        Post post = (Post) listView.getAdapter().getItem(position);
        if (post != null) {
            PageNavigator.openCafeDetail(getHostActivity(), post, false);
        }
    }

    public void onEvent(MyPostNullEvent event) {
        showError(BaseErrorView.ErrorViewState.NoData);
    }

    private void requestFollowTeacher(final boolean isAdd, final Post post) {
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            this.showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        } else if (!SignInUser.getInstance().isSignIn()) {
            PageNavigator.openLoginFromRegister(getHostActivity());
        } else {
            // Both URLs are built from the post's teacher id and the session id, and isAdd picks
            // one. For example, isAdd true sends followUrl.
            String followUrl = String.format(ApiUrls.followUrl, post.teacher_id, SignInUser.getInstance().getSessionId());
            String unFollowUrl = String.format(ApiUrls.unfollowUrl, post.teacher_id, SignInUser.getInstance().getSessionId());
            String url = "";
            if (isAdd) {
                url = followUrl;
            } else {
                url = unFollowUrl;
            }
            if (!TextUtils.isEmpty(url)) {
                // The success listener receives this fragment, the post and the isAdd flag; the
                // error listener receives only the fragment.
                GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(
                        Request.Method.GET, url, ContractBase.class, null,
                        new FollowTeacherSuccessListener(this, post, isAdd), new FollowTeacherErrorListener(this));
                RequestManager.addRequest(request, this);
            }
        }
    }
}
