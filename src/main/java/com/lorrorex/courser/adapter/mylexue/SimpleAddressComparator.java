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
		// Only lhs is examined. The result is -1 when lhs is the default and 1 otherwise, and
		// never 0.
		return lhs.isDetault() ? -1 : 1;
	}

}
