package com.lorrorex.courser.adapter.mylexue;

import com.lorrorex.courser.model.contact.MyAddressInfo;

import java.util.Comparator;

/**
 * Orders addresses so that a default one comes before a non-default one.
 */
class AddressComparator implements Comparator {
	final AddressListAdapter owner;

	AddressComparator(AddressListAdapter addressListAdapter) {
		owner = addressListAdapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareAddresses((MyAddressInfo) lhs, (MyAddressInfo) rhs);
	}

	public int compareAddresses(MyAddressInfo lhs, MyAddressInfo rhs) {
		// The result is 0 when both or neither are the default, -1 when only lhs is the default
		// and 1 when only rhs is.
		if (lhs.isDetault() == rhs.isDetault()) {
			return 0;
		}
		return lhs.isDetault() ? -1 : 1;
	}

}
