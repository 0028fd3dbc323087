/*
 * Shows the cafe praise messages held locally in a list, and marks them read in the message
 * database. onCreateView builds the list and its adapter, then posts loadMessages to the main
 * handler. loadMessages refreshes the message count, fills the adapter, toggles the empty view and
 * writes the read state for the signed-in user.
 */
package com.lorrorex.courser.fragment.cafe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.adapter.coffeehouse.MessageAdapter;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.MyNewMessageModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.util.NewMsgDBUtils;

import java.util.List;

/**
 * 咖啡馆里赞了我的消息。Showing them marks them as read.
 */
public class CafeHouseFabulousMsgFragment extends BaseFragment {

    MessageAdapter adapter;
    List<NewMessage> messages;
    View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cafe_house_msg_list, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.cafe_house_msg_listview);
        emptyView = rootView.findViewById(R.id.errorview_no_content_rl);
        adapter = new MessageAdapter(getHostActivity());
        listView.setAdapter(adapter);
        // Posting defers the load until after onCreateView has returned, by which time adapter and
        // emptyView are both assigned for loadMessages to use.
        CourserApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                loadMessages();
            }
        });
        return rootView;
    }

    final void loadMessages() {
        MyNewMessageModel.getInstance().checkCafeHouseMessageNum();
        messages = MyNewMessageModel.getInstance().getFabulousMessageLocal();
        // A null list leaves the adapter as it was, but the test below still treats null as empty
        // and shows the empty view.
        if (messages != null) {
            adapter.setMessages(messages);
        }
        emptyView.setVisibility(messages == null || messages.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs on every load, even when no messages were found.
        NewMsgDBUtils.getInstance().readedNewFabulousMessage(SignInUser.getInstance().getUserId(), "coffeeMessage", "praisePost", "praiseComment");
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the host.
        return false;
    }
}
