/*
 * Feeds the user's post messages to a list view, one MyPostMessageItemView per row. Messages are
 * replaced by post_id but removed by msg_id, so two messages on the same post can be told apart
 * when deleting. When a removal leaves the list empty, a SetClearEvent with hasNoMessage set is
 * posted on the default EventBus. clear() empties the list without posting that event. A Handler
 * made with this adapter is exposed to callers.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.bean.SetClearEvent;
import com.lorrorex.courser.model.contact.MyPostMessageData;
import com.lorrorex.courser.view.coffeehouse.MyPostMessageItemView;
import com.lorrorex.courser.view.coffeehouse.PostHeaderView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyPostMessageAdapter extends BaseListAdapter<MyPostMessageData> {

    private List<MyPostMessageData> messages;
    /**
     * Made together with the adapter, so getHandler always returns the same instance.
     */
    private Handler handler = new MyPostMessageHandler(this);
    /**
     * One delete listener is shared by all rows and is attached in getView.
     */
    private PostHeaderView.DeleteMessageListener deleteListener = new MyPostDeleteListener(this);
    private Context context;

    public MyPostMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }


    public Handler getHandler() {
        return handler;
    }

    /**
     * The list is kept by reference, and null clears the rows.
     */
    public void setMessages(List<MyPostMessageData> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * The match is on post_id, so a message replaces the first entry for the same post at its
     * index. An unknown post is added at the end.
     */
    public void updateMessage(MyPostMessageData message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        int position = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (message.post_id == messages.get(i).post_id) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            messages.remove(position);
            messages.add(position, message);
        } else {
            messages.add(message);
        }
        notifyDataSetChanged();
    }

    /**
     * The match is on msg_id, not post_id. For example, messages with msg_ids 5 and 6 on the same
     * post can be removed one at a time. The no-message event is posted whenever the list ends up
     * empty.
     */
    public void removeMessage(MyPostMessageData message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        int position = -1;
        for (int i = 0; i < messages.size(); i++) {
            if (message.msg_id == messages.get(i).msg_id) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            messages.remove(position);
        }
        notifyDataSetChanged();
        if (messages.size() == 0) {
            SetClearEvent setClearEvent = new SetClearEvent();
            setClearEvent.setHasNoMessage(true);
            EventBus.getDefault().post(setClearEvent);
        }
    }

    /**
     * Empties the held list in place. Because the list is kept by reference, the caller's list is
     * emptied too.
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first message for the post, or null if there are no messages or none match.
     */
    public MyPostMessageData findMessageByPostId(int pid) {
        if (messages != null) {
            for (MyPostMessageData message : messages) {
                if (message.post_id == pid) {
                    return message;
                }
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    public MyPostMessageData getMessage(int index) {
        // An index past the end gives null, and the row is then left without new data.
        return messages != null && messages.size() > index ? messages.get(index) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reuseView, ViewGroup parent) {
        MyPostMessageItemView itemView = null;
        MyPostMessageData message = getMessage(i);
        if (reuseView != null) {
            itemView = (MyPostMessageItemView) reuseView;
        } else {
            itemView = (MyPostMessageItemView) View.inflate(context,
                    R.layout.view_coffeehouse_mypostmessageitemview, null);
        }
        if (message != null) {
            itemView.setData(message);
            // The delete listener is attached only when there is a message to bind.
            itemView.setOnDeleteMyMessageListener(deleteListener);
        }
        return itemView;
    }

}
