/*
 * Lists the user's tickets, one MyTicketListItemView per ticket. setTickets keeps the caller's
 * list by reference and then refreshes the view. Rows are built in code and reused as the list
 * scrolls.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.Ticket;
import com.lorrorex.courser.view.mylexue.MyTicketListItemView;

import java.util.List;

/**
 * 我的乐券列表适配器
 * 
 */
public class TicketListAdapter extends BaseListAdapter<Ticket> {

	private List<Ticket> tickets;
	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getTicket(arg0);
	}

	public TicketListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	// 保存数据
	public void setTickets(List<Ticket> tickets) {
		this.tickets = tickets;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return tickets == null ? 0 : tickets.size();
	}

	public Ticket getTicket(int position) {
		// Returns null for a position past the end, e.g. position 5 in a five-ticket list.
		return (tickets != null && tickets.size() > position) ? tickets.get(position) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyTicketListItemView rowView;
		if (convertView != null) {
			// Any convert view is cast to a ticket row, since this adapter builds no other row
			// kind.
			rowView = (MyTicketListItemView) convertView;
		} else {
			rowView = new MyTicketListItemView(context);
		}
		rowView.setData(getTicket(position));
		return rowView;
	}

}
