/*
 * Lists messages about the user's posts in a pull-to-refresh list backed by the MyPostMessageModel
 * singleton, and reloads on every resume. It follows MyPostFragment's signed-in gate and
 * load-event handling, and it uses that class's name as its own event key, so events carrying that
 * key pass the filters of both classes. After a refresh it posts a SetClearEvent on the default
 * EventBus saying whether any messages exist, and the SetClearEvent handler here maps such events
 * to the NoData or content view. A DeleteMyPostMessageEvent leads to a GET request built from the
 * session id and message id, and clicking a message opens either the reply thread or the full
 * post.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.MyPostMessageAdapter;
import com.lorrorex.courser.adapter.coffeehouse.MyPostMessageHandler;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.DeleteMyPostMessageEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.bean.SetClearEvent;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.MyPostMessageModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.MyPostMessageData;
import com.lorrorex.courser.model.contact.MyPostMessageInfo;
import com.lorrorex.courser.model.contact.Post;
import com.lorrorex.courser.model.contact.PostCommentInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

public class MyPostMessageFragment extends RefreshLoadMoreListFragment<MyPostMessageInfo> {

    /**
     * Created in onDataLoaded, and its Handler is captured at the same time for
     * sendRefreshMessage.
     */
    private MyPostMessageAdapter adapter;

    public static final String SKIP_FROM_MY_POST_MESSAGE_KEY = "skipFromMyPostMessage";  //我的帖子-消息

    public static final String SKIP_FROM_MESSAGE_BOX_KEY = "skipFromMessageBox";  //消息盒子


    /**
     * Null until the adapter exists, so getHandler returns null and sendRefreshMessage does
     * nothing before the first load.
     */
    private Handler handler;

    /**
     * Set from the result's getTotalCount() on each non-empty load.
     */
    private int totalCount;

    /**
     * Holds the row count after the last non-empty load. It stays 0 until a load returns at least
     * one message, and an empty refresh resets it to 0.
     */
    private int messageCount;

    /**
     * Set when the login page is opened and cleared by the first refresh made while signed in.
     */
    private boolean loginPageOpened;

    /**
     * Set only by the delete event handler; it holds a stub whose only set field is msg_id, which
     * is the only field deleteMessage reads.
     */
    MyPostMessageData messageToDelete;

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup parent,
                                          Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mypostmessage_view, null);
        // Starts in the Loading state until the first load event picks content, NoData or an error
        // view.
        showError(BaseErrorView.ErrorViewState.Loading);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows Loading and reloads through refreshData, so a signed-out user then
        // sees NetworkNotAvailable.
        showLoading();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void showLoading() {
        showError(BaseErrorView.ErrorViewState.Loading);
        // The key is set again before each reload because the model is a shared singleton whose
        // key is also set from outside this method.
        MyPostMessageModel.getInstance().setEventKey(getEventKey());
        refreshData();
    }

    @Override
    protected int getListViewId() {
        return R.id.mypostmessagefragment_listview;
    }

    @Override
    protected BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        if (adapter == null) {
            adapter = new MyPostMessageAdapter(getHostActivity());
            // Captured once together with the adapter so that later sendRefreshMessage calls reach
            // the same handler.
            handler = adapter.getHandler();
        }
        listView.setPullAndRefreshTexts(getHostActivity().getString(R.string.pull_init_post_label),
                getHostActivity().getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(adapter);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    protected ModelBase<MyPostMessageInfo> getModel() {
        return MyPostMessageModel.getInstance();
    }

    @Override
    protected void initViews() {
        MyPostMessageModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected String getEventKey() {
        // Returns MyPostFragment's name rather than this class's; the model tag, the key checks
        // below and any RefreshDataEvent aimed at that key all use this same string.
        return MyPostFragment.class.getSimpleName();
    }

    @Override
    protected void refreshData() {
        // A signed-out user gets the login page once until signing in, not on every resume.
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


    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }

        // When handleStatus accepts the result, the base handler is skipped and only the hint and
        // error view change; otherwise the base handler runs, followed by the empty-result and
        // non-empty-result paths below.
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
                    // A refresh with missing or empty msgs shows NoData and posts a SetClearEvent
                    // with hasNoMessage true.
                    if (getModel().getResult() == null || getModel().getResult().msgs == null
                            || getModel().getResult().msgs.size() <= 0) {
                        showError(BaseErrorView.ErrorViewState.NoData);
                        // "No message" is broadcast only while messageCount is 0. An empty
                        // refresh resets it, so the broadcast follows an earlier non-empty load too.
                        messageCount = 0;
                        if(messageCount == 0) {
                            SetClearEvent clearEvent = new SetClearEvent();
                            clearEvent.setHasNoMessage(true);
                            EventBus.getDefault().post(clearEvent);
                        }
                    }
                    break;
                default:
                    break;
            }

            // result ok
            if (getModel().getResult() != null && getModel().getResult().msgs != null
                    && getModel().getResult().msgs.size() > 0) {
                // For a non-empty result, the adapter takes the new messages and messageCount
                // becomes its row count (5 rows give 5). A SetClearEvent with hasNoMessage false
                // is then posted so that handlers drop the empty view.
                totalCount = getModel().getResult().getTotalCount();
                adapter.setMessages(getModel().getResult().msgs);
                messageCount = adapter.getCount();
                SetClearEvent clearEvent = new SetClearEvent();
                clearEvent.setHasNoMessage(false);
                EventBus.getDefault().post(clearEvent);
            }
        }
    }

    /**
     * There is no event-key check, so every SetClearEvent delivered here switches between NoData
     * and the content view, including the ones posted above.
     */
    public void onEvent(SetClearEvent event) {
        if (event != null) {
            boolean hasNoMessage = event.isHasNoMessage();
            if (hasNoMessage) {
                showError(BaseErrorView.ErrorViewState.NoData);
            } else {
                hideErrorView();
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

        // Reloads only when the current result holds no messages; a RefreshDataEvent that arrives
        // while messages are shown changes nothing.
        if (getModel().getResult() == null || getModel().getResult().msgs == null
                || getModel().getResult().msgs.size() <= 0) {
            reloadIfEmpty();
        }
    }

    private void reloadIfEmpty() {
        // A signed-out user gets NetworkNotAvailable without the login page that refreshData would
        // open.
        if (!SignInUser.getInstance().isSignIn()) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            showError(BaseErrorView.ErrorViewState.Loading);
            MyPostMessageModel.getInstance().setEventKey(getEventKey());
            refreshData();
        }
    }

    @Override
    protected ViewGroup getContentView(ViewGroup rootView) {
        ViewGroup contentView = (ViewGroup) rootView.findViewById(R.id.errorview_content_container);
        // A negative top padding equal to the head bar height pulls the content up; if the
        // dimension is 48px, the top padding becomes -48.
        contentView.setPadding(
                0,
                -getResources().getDimensionPixelOffset(R.dimen.view_shared_headbar_height), 0, 0);
        return contentView;
    }

    /**
     * Sends MSG_CLEAR to the adapter's handler and shows NoData at once, since sendMessage only
     * queues the message instead of running it.
     */
    public void sendRefreshMessage() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = MyPostMessageHandler.MSG_CLEAR;
            handler.sendMessage(msg);
            showError(BaseErrorView.ErrorViewState.NoData);
        }
    }

    public void onEvent(DeleteMyPostMessageEvent event) {
        if (event == null) {
            return;
        }
        // Each event builds a fresh stub that replaces any earlier one, so only the latest msgId
        // is sent.
        messageToDelete = new MyPostMessageData();
        messageToDelete.msg_id = event.msgId;
        deleteMessage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Builds a minimal Post holding only the id and owner as the selected post in GlobalData,
        // and a PostCommentInfo from the sender, the time and the replied text.
        MyPostMessageData mData = (MyPostMessageData) listView.getAdapter().getItem(position);
        if (mData != null) {
            Post mPost = new Post();
            mPost.post_id = mData.post_id;
            mPost.user_id = mData.post_owner;
            GlobalData.getInstance().setSelectedPost(mPost);

            PostCommentInfo cInfo = new PostCommentInfo();
            cInfo.user_id = mData.user_id;
            cInfo.user_name = mData.user_name;
            cInfo.post_time = mData.post_time;
            cInfo.text_content = mData.replied_content;
            // A positive comment_id opens the reply thread for that comment, while a comment_id of
            // 0 or below stores the replied id and opens the full post instead. Both routes store
            // msg_id in GlobalData as the delete id.
            if (mData.comment_id > 0) {
                cInfo.comment_id = mData.comment_id;
                cInfo.replied_id = mData.replied_id;

                GlobalData.getInstance().setDeleteMsgId(mData.msg_id);
                PageNavigator.openCafeReplyMore(getHostActivity(), cInfo, null, true);
            } else {
                GlobalData.getInstance().setRepliedCommentId(mData.replied_id);
                GlobalData.getInstance().setDeleteMsgId(mData.msg_id);
                PageNavigator.openCafeDetailFull(getHostActivity(), mPost, false, true);
            }
        }
    }


    void removeMessage(MyPostMessageData mData) {
        // Returns without change once the fragment has no host activity.
        if (null == getHostActivity()) {
            return;
        }
        adapter.removeMessage(messageToDelete);
    }

    private void deleteMessage() {
        // When offline, a centered error toast is shown and no request is made.
        if (!NetworkUtils.isConnected(getHostActivity())) {
            ToastManager.getInstance().showToastCenter(getHostActivity(), R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        if (null != messageToDelete) {
            CourserApplication.getAnalytics().onEvent("MessageDelete");


            // The URL template receives the session id and the boxed msg_id, and the response is
            // parsed as ContractBase and passed to the two listener classes, which each hold this
            // fragment.
            String requestUrl = String.format(ApiUrls.msgClearByIdUrl, SignInUser.getInstance().getSessionId(),
                    Integer.valueOf(messageToDelete.msg_id));
            GsonRequest request = new GsonRequest(Request.Method.GET, requestUrl, ContractBase.class, null,
                    new MyPostResponseListener(this), new MyPostErrorListener(this));
            RequestManager.addRequest(request, this);
        }
    }

    void handleMessageUpdate(MyPostMessageData msg) {
        if (null == getHostActivity()) {
            return;
        }
    }


}
