/*
 * Shows the address list with the default address first and a notice row added at the end, without
 * the checked marking or the hidden right arrow of AddressListAdapter. SimpleAddressComparator
 * sorts by Boolean.compare on the two default flags in reverse order, so a default address sorts
 * ahead of the others. setData and addAddress re-sort after each change; removeAddress only
 * removes and refreshes.
 */
package com.lorrorex.courser.adapter.mylexue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.MyAddressData;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.view.mylexue.AddressItemView;

import java.util.Collections;

public class SimpleAddressListAdapter extends BaseListAdapter<MyAddressData> {
	private LayoutInflater inflater;
	private MyAddressData addressData;

	@Override
	public Object getItem(int arg0) {
		return getAddress(arg0);
	}

	public SimpleAddressListAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void setData(MyAddressData data) {
		this.addressData = data;
		sortAddresses();
		notifyDataSetChanged();
	}

	public void addAddress(MyAddressInfo address) {
		if (this.addressData == null) {
			this.addressData = new MyAddressData();
		}
		// Defaults are reset before a new default is added, so the sort then puts the new one
		// first.
		if (address != null && address.isDetault()) {
			this.addressData.resetDefualt();
		}
		this.addressData.addOrUpgrade(address);
		sortAddresses();
		notifyDataSetChanged();
	}

	public void removeAddress(int position) {
		if (this.addressData != null) {
			this.addressData.removeMyAddress(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Example: 2 addresses give 3 rows, with the notice at position 2. An empty list gives 0
		// rows, so no notice appears alone.
		return (addressData == null || addressData.getCurrentSize() == 0) ? 0 : addressData.getCurrentSize() + 1;
	}

	public MyAddressInfo getAddress(int position) {
		// Positions at or past the address count, i.e. the notice row, yield null.
		return (addressData == null || addressData.getCurrentSize() == 0 || position >= addressData.getCurrentSize()) ? null : addressData.addresses.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		// The notice row is inflated fresh on each bind and never reused.
		if (getCount() != 0 && position == getCount() - 1) { // 顯示提示信息
			rowView = (LinearLayout) inflater.inflate(R.layout.view_order_address_list_notice_item, null);
		} else {
			AddressItemView addressItemView;
			if (convertView == null) {
				addressItemView = (AddressItemView) inflater.inflate(R.layout.view_order_address_list_item, null);
				rowView = addressItemView;
			} else if (convertView instanceof AddressItemView) {
				addressItemView = (AddressItemView) convertView;
				rowView = addressItemView;
			} else {
				addressItemView = (AddressItemView) inflater.inflate(R.layout.view_order_address_list_item, null);
				rowView = addressItemView;
			}
			addressItemView.setData(getAddress(position));
		}
		return rowView;
	}

	private void sortAddresses() {
		// getCount is 0 for null or empty data, so this check also keeps a null addressData from
		// being dereferenced.
		if (getCount() > 0 && addressData.addresses != null) {
			// Collections.sort is stable, so addresses with the same default flag keep their
			// order.
			Collections.sort(addressData.addresses, new SimpleAddressComparator(this));
		}
	}

}
