/*
 * Feeds class post messages to a list view, one ClassPostMessageItemView per row. Messages can be
 * set as a whole or added one at a time. Each change is followed by notifyDataSetChanged.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.view.coffeehouse.ClassPostMessageItemView;

import java.util.ArrayList;
import java.util.List;

public class ClassPostMessageAdapter extends BaseListAdapter<NewMessage> {

    private List<NewMessage> messages;
    private Context context;

    public ClassPostMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first list passed in is kept by reference. After that, a different list does not replace
     * it. Its items are copied into the list already held, so that first list is the one that
     * keeps changing. Passing the same list again only redraws the rows.
     */
    public void setMessages(List<NewMessage> messages) {
        if (this.messages == null) {
            this.messages = messages;
        } else if (this.messages != messages) {
            this.messages.clear();
            this.messages.addAll(messages);
        }

        notifyDataSetChanged();
    }

    public void addMessage(NewMessage message) {
        // The list is created on first use, so messages can be added before setMessages is ever
        // called.
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    public NewMessage getMessage(int index) {
        // An index past the end returns null, and the row is then returned without new data.
        return messages != null && messages.size() > index ? messages.get(index) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reuseView, ViewGroup parent) {
        ClassPostMessageItemView itemView = null;
        NewMessage message = getMessage(i);
        if (reuseView != null) {
            // A reused row is assumed to be a ClassPostMessageItemView that this adapter inflated
            // earlier.
            itemView = (ClassPostMessageItemView) reuseView;
        } else {
            itemView = (ClassPostMessageItemView) View.inflate(context,
                    R.layout.view_class_messge_itemview, null);
        }
        if (message != null) {
            itemView.setData(message);
        }
        return itemView;
    }

}
