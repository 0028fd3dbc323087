/*
 * Supplies a list view with NewMessage rows drawn by SystemMessageControlItemView, reusing
 * recycled views. It holds its own message list, which setMessages fills and addMessage grows,
 * each followed by a refresh. When a navigate listener is set, it is passed to each view the
 * adapter binds.
 */
package com.lorrorex.courser.adapter.coffeehouse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.view.coffeehouse.SystemMessageControlItemView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseListAdapter<NewMessage> {

    private Context context;
    private List<NewMessage> messages;
    private SystemMessageControlItemView.NavigateToListener navigateListener;

    public SystemMessageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setMessages(List<NewMessage> messages) {
        // The first list passed is kept by reference. A different list passed later is copied into
        // the held one, and passing the same list again only refreshes.
        if (this.messages == null) {
            this.messages = messages;
        } else if (this.messages != messages) {
            this.messages.clear();
            this.messages.addAll(messages);
        }
        notifyDataSetChanged();
    }

    public void addMessage(NewMessage message) {
        if (messages == null) {
            messages = new ArrayList<NewMessage>();
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (messages == null) {
            return 0;
        }
        return messages.size();
    }

    public NewMessage getMessage(int position) {
        if (messages != null && messages.size() > position) {
            return messages.get(position);
        }
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NewMessage info = getMessage(position);
        SystemMessageControlItemView view = null;
        if (convertView == null) {
            view = (SystemMessageControlItemView) View.inflate(context, R.layout.view_system_message_control_item, null);
        }else{
            view = (SystemMessageControlItemView) convertView;
        }
        // When no listener is set, a recycled view keeps whatever listener it had.
        if(navigateListener!=null){
            view.setmOnNavigateToListener(navigateListener);
        }
        // Only the last row, where size equals position + 1, gets the no-data view; the else
        // branch resets it so a recycled view from the last row doesn't carry it. For example,
        // with 4 messages only position 3 shows it.
        if(messages!=null&&messages.size()==position+1){
            view.setShowNoDataView(true);
        }else {
            view.setShowNoDataView(false);
        }
        // setData is called even when info is null, which happens for a position past the end.
        view.setData(info);
        return view;
    }

    public void setNavigateListener(SystemMessageControlItemView.NavigateToListener navigateListener) {
        this.navigateListener = navigateListener;
    }
}
