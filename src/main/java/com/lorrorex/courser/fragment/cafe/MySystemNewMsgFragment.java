/*
 * Shows system messages in a list, with data updates and read marks run as tasks posted to the
 * application's main Handler rather than inline. The view is built and the fragment registered on
 * the default EventBus in onCreateView, and it is unregistered in onDestroy. A "systemMessage"
 * MyMsgDataUpdateEvent, refreshData and the list setup all post the same MessageUpdateTask, and
 * pressing back while the fragment is visible posts a MarkMessagesReadTask.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.SystemMessageAdapter;
import com.lorrorex.courser.bean.MyMsgDataUpdateEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.view.widget.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MySystemNewMsgFragment extends BaseFragment {

    SystemMessageAdapter adapter;
    private CustomListView listView;

    List<NewMessage> messages;


    View emptyView;

    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_new_msg_view, null);
        listView = (CustomListView) rootView.findViewById(R.id.system_messagefragment);
        initListView();
        emptyView = rootView.findViewById(R.id.errorview_no_content_rl);

        // The isRegistered check keeps a recreated view from registering the fragment twice, which
        // EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        CourserApplication.getAnalytics().onEvent("CoffeeNews");
        return rootView;
    }


    public void onEvent(MyMsgDataUpdateEvent event) {
        // Only the "systemMessage" type triggers an update; a null event or type is ignored.
        if (event == null || event.getType() == null || !"systemMessage".equals(event.getType())) {
            return;
        }

        postMessageUpdate();
    }

    @Override
    public boolean onBackPressed() {
        // The read mark is posted only while the fragment is visible to the user. The base
        // result is returned either way.
        if (getUserVisibleHint()) {
            postMarkMessagesRead();
        }
        return super.onBackPressed();
    }

    @Override
    public void refreshData() {
        postMessageUpdate();
    }

    public void postMessageUpdate() {
        // Posting defers the update to the main thread's queue, so it runs after the current
        // callback returns.
        CourserApplication.getMainHandler().post(new MessageUpdateTask(this));
    }

    protected void initListView() {
        if (null == adapter) {
            adapter = new SystemMessageAdapter(getHostActivity());
        }
        // The update is only queued here, so it runs after the listener and adapter below are
        // attached.
        postMessageUpdate();
        adapter.setNavigateListener(new AdapterListener(this));
        listView.setAdapter(adapter);
    }

    public void postMarkMessagesRead() {
        CourserApplication.getMainHandler().post(new MarkMessagesReadTask(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreateView; without it the bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


}
