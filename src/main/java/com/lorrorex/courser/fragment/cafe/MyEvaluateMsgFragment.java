/*
 * Shows messages about the user's comments in a CustomListView backed by a
 * ClassPostMessageAdapter. Each reload is posted to the main handler as a MessageReloadTask
 * holding this fragment. A reload is triggered when the list is set up, on resume once the adapter
 * exists, and on a MyMsgDataUpdateEvent of type courseMessage with sub-type courseComment. The
 * fragment listens on the default EventBus from view creation until onDestroy. Read-state events
 * that carry a course id are likewise handed to the main handler as a TeacherMsgReadTask.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.ClassPostMessageAdapter;
import com.lorrorex.courser.bean.MyMsgDataUpdateEvent;
import com.lorrorex.courser.bean.TeacherMsgReadUpdateDBEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.view.widget.CustomListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的评论的消息
 */
public class MyEvaluateMsgFragment extends BaseFragment {

    private int currentPage;
    private CustomListView listView;
    /**
     * 没有数据的时候View
     */
    View emptyView;

    ClassPostMessageAdapter messageAdapter;

    List<NewMessage> messages;

    public MyEvaluateMsgFragment() {
        currentPage = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup postFragmentView = (ViewGroup) inflater
                .inflate(R.layout.cafe_house_msg_evaluate_view, null);
        listView = (CustomListView) postFragmentView
                .findViewById(R.id.messagefragment_listview);
        emptyView = postFragmentView.findViewById(R.id.errorview_no_content_rl);
        // Must run after listView is assigned above, since it sets the adapter and scroll listener
        // on it.
        initListView();
        // Registered here at most once, since the view may be recreated before onDestroy, and
        // unregistered only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return postFragmentView;
    }

    /**
     * 初始化消息列表
     */
    protected void initListView() {
        // The adapter outlives view recreation, so a new view reuses it and only the list binding
        // is redone.
        if (messageAdapter == null) {
            messageAdapter = new ClassPostMessageAdapter(getHostActivity());
        }
        // The reload is only posted here. When called on the main thread, it runs after the
        // adapter and scroll listener below have been set.
        reloadMessages();
        listView.setAdapter(messageAdapter);
        listView.setOnScrollListener(new MessageScrollListener(this));
    }

    public void onEvent(TeacherMsgReadUpdateDBEvent event) {
        if (event != null
                && event.courseId != null) {
            // greenrobot EventBus calls onEvent on the posting thread, so the work is moved onto
            // the main handler.
            CourserApplication.getMainHandler().post(new TeacherMsgReadTask(this, event));
        }
    }

    public void onEvent(MyMsgDataUpdateEvent event) {
        if (event != null && event.getType() != null) {
            // Both sub-type courseComment and type courseMessage must match, and events with a
            // null type are filtered out first.
            if ("courseComment".equals(event.getSubType())) {
                if ("courseMessage".equals(event.getType())) {
                    reloadMessages();
                }
            }
        }
    }

    /**
     * 重新Load message
     */
    public void reloadMessages() {
        CourserApplication.getMainHandler().post(new MessageReloadTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until initListView has run, so no reload happens on a resume before
        // the first view exists.
        if (this.messageAdapter != null) {
            reloadMessages();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
