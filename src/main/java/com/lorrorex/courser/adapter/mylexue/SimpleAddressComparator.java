package com.lorrorex.courser.adapter.mylexue;

import com.lorrorex.courser.model.contact.MyAddressInfo;

import java.util.Comparator;

/**
 * Orders addresses so that a default one comes before a non-default one.
 */
class SimpleAddressComparator implements Comparator {
	final SimpleAddressListAdapter owner;

	SimpleAddressComparator(SimpleAddressListAdapter simpleAddressListAdapter) {
		owner = simpleAddressListAdapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareAddresses((MyAddressInfo) lhs, (MyAddressInfo) rhs);
	}

	public int compareAddresses(MyAddressInfo lhs, MyAddressInfo rhs) {
		// The result is -1 when only lhs is the default, 1 when only rhs is the default, and
		// 0 otherwise.
		return Boolean.compare(rhs.isDetault(), lhs.isDetault());
	}

}
