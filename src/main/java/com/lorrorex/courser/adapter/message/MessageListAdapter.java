/*
 * Lists message conversations, one row per MessageWrapper in the inherited data list. Each row
 * shows the wrapper's first message, its new-message count, title, vid and the teacher's avatar
 * url. getItem returns that first message, not the wrapper. Any convert view is cast and reused as
 * a MessageItemView.
 */
package com.lorrorex.courser.adapter.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Message;
import com.lorrorex.courser.model.contact.MessageWrapper;
import com.lorrorex.courser.view.message.MessageItemView;

import java.util.List;

/**
 * 
 * 消息列表适配器
 * 
 */
public class MessageListAdapter extends BaseListAdapter<List<MessageWrapper>> {


	@Override
	public Object getItem(int arg0) {
		return getMessage(arg0);
	}

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Message getMessage(int position) {
		// A null entry in the list yields null instead of a call on it.
		return (data == null || data.get(position) == null) ? null : data.get(position).getFirstMessage();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageItemView rowView;
		if (convertView != null) {
			rowView = (MessageItemView) convertView;
		} else {
			rowView = (MessageItemView) View.inflate(context, R.layout.view_chat_messageitemview, null);
		}

		MessageWrapper data_item = data.get(position);

		if (null != data_item) {
			// The avatar url is read only when the avatar object is present; otherwise null is
			// passed.
			rowView.bindData(data_item.getFirstMessage(), data_item.getNewMessagesCount(), data_item.title, data_item.vid,
					data_item.teacher_avatar_url == null ? null : data_item.teacher_avatar_url.url);
		}

		// Only the last row, where position + 1 equals the count, gets true.
		rowView.setDivider(getCount() == position + 1);
		return rowView;
	}

}
