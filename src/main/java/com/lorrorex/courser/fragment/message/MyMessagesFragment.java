/*
 * List fragment for the user's messages, built on RefreshLoadMoreListFragment with caching and
 * load-more both turned off. Data comes from MyMessagesModel under its event key. When a load
 * completes, the server result is merged with messages held in GlobalData and shown through
 * MessageListAdapter. Locally cached messages can also arrive through
 * LoadCachedMessagesCompletedEvent and are shown on their own while there is no server result.
 * Tapping a row marks that message read.
 */
package com.lorrorex.courser.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.message.MessageListAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.LoadCachedMessagesCompletedEvent;
import com.lorrorex.courser.bean.RefreshDataEvent;
import com.lorrorex.courser.chat.MessageHelper;
import com.lorrorex.courser.fragment.shared.RefreshLoadMoreListFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.MyMessagesModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.MyMessagesData;
import com.lorrorex.courser.view.message.MessageItemView;
import com.lorrorex.courser.view.shared.HeadBar;

public class MyMessagesFragment extends RefreshLoadMoreListFragment<MyMessagesData> {

    private MessageListAdapter adapter;

    private HeadBar headBar;

    private HeadBar.HeadBarClickListener headBarListener = new HeadBarMenuListener(this);

    @Override
    protected BaseAdapter getAdapter() {
        return getCurrentAdapter();
    }

    @Override
    protected ViewGroup createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // applied; MessageHelper state is cleared each time the view is built.
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.fragment_message_mymessagesfragment, null);
        headBar = (HeadBar) mainView.findViewById(R.id.mymessagesfragment_headbar);
        headBar.setOnHeadBarClickListener(headBarListener);
        MessageHelper.getInstance(getHostActivity()).clearState();
        return mainView;
    }

    @Override
    protected int getListViewId() {
        return R.id.mymessagesfragment_listview;
    }

    protected BaseListAdapter<?> getCurrentAdapter() {
        return adapter;
    }

    @Override
    protected void onDataLoaded() {
        // The adapter is created on the first load and reused afterwards; until then getAdapter
        // returns null.
        if (null == adapter)
            adapter = new MessageListAdapter(getHostActivity());
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<MyMessagesData> getModel() {
        return MyMessagesModel.getInstance();
    }

    @Override
    protected void initViews() {
        // Sets the model's event key to the same value getEventKey returns, which onEvent compares
        // against.
        MyMessagesModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean hasCache() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    public void onEvent(RefreshDataEvent event) {
        // Refresh requests are matched by this class's simple name, not by getEventKey, and clear
        // MessageHelper state before reloading.
        if (null != event && MyMessagesFragment.class.getSimpleName().equals(event.getEventKey())) {
            MessageHelper.getInstance(getHostActivity()).clearState();
            refreshData();
        }

    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {

        // Events for other keys are ignored. Status and error info from the model result go to
        // ResponseHandler before the base class handles the event.
        if (null == event || !getEventKey().equals(event.getEventKey()))
            return;
        if (null != getModel().getResult())
            ResponseHandler.handleStatus(listView.getContext(), getModel().getResult().getStatus(),
                    getModel().getResult().getErrorInfo());
        super.onEvent(event);
        // With only a default branch, every event type ends up here. A non-empty server result is
        // merged with the cache; otherwise a non-empty cache is shown alone.
        switch (event.getType()) {

            default:
                if (MyMessagesModel.getInstance().getResult() != null
                        && MyMessagesModel.getInstance().getResult().getSize() > 0) {
                    applyCachedMessages();
                } else {
                    if (null != GlobalData.getInstance().getCachedMessages() && GlobalData.getInstance().getCachedMessages().size() > 0) {
                        hideErrorView();
                        adapter.setData(GlobalData.getInstance().getCachedMessages());
                    }
                }
                break;
        }

    }

    public void onEvent(LoadCachedMessagesCompletedEvent event) {
        // Only a non-null, non-empty list is taken. It replaces GlobalData's cache first, so the
        // merge below uses it.
        if (null != event && null != event.cachedMessages && event.cachedMessages.size() > 0) {
            hideErrorView();
            GlobalData.getInstance().setCachedMessages(event.cachedMessages);
            if (MyMessagesModel.getInstance().getResult() != null
                    && MyMessagesModel.getInstance().getResult().getSize() > 0) {
                applyCachedMessages();
            } else {
                adapter.setData(GlobalData.getInstance().getCachedMessages());
            }
        }
    }

    // Merges cached messages into the loaded result and shows the combined list
    private void applyCachedMessages() {
        // The cache is added into the result first, and then the merged wrappers become the new
        // cache, so a later merge starts from the combined list.
        if (null != GlobalData.getInstance().getCachedMessages()) {
            MyMessagesModel.getInstance().getResult().addCachedMessage(GlobalData.getInstance().getCachedMessages());
        }
        GlobalData.getInstance().setCachedMessages(MyMessagesModel.getInstance().getResult().getMessageWrappers());
        MessageHelper.getInstance(getHostActivity()).onMessagesLoaded(GlobalData.getInstance().getCachedMessages());
        adapter.setData(MyMessagesModel.getInstance().getResult().getMessageWrappers());
        hideErrorView();
    }

    @Override
    protected String getEventKey() {
        return MyMessagesModel.MY_MESSAGE_EVENT_KEY;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are offset by one from the data: position 3 maps to getData().get(2). Position 0,
        // positions past getCount, and null entries return early.
        if (null == adapter || position < 1 || adapter.getCount() < position || adapter.getData().get(position - 1) == null)
            return;
        if (null != view && view instanceof MessageItemView)
            ((MessageItemView) view).hideBadge();
        // Clears the entry's unread count, stores it as the selected message in GlobalData, then
        // has MessageHelper mark it read.
        adapter.getData().get(position - 1).count = 0;
        GlobalData.getInstance().setSelectedMessageWrapper(adapter.getData().get(position - 1));
        MessageHelper.getInstance(getHostActivity()).markMessageRead(adapter.getData().get(position - 1));
    }

}
