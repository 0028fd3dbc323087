/*
 * Finds the default address in the address-list reply and posts it as a SelectedAddressEvent on
 * the default EventBus. Subscribers receive the address through the bus, not through a direct
 * call.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.bean.SelectedAddressEvent;
import com.lorrorex.courser.model.contact.MyAddressData;
import com.lorrorex.courser.model.contact.MyAddressInfo;

import de.greenrobot.event.EventBus;

/**
 * Listener for default address.
 */
class DefaultAddressListener implements Response.Listener<MyAddressData> {
    final MyOrderConfirmFragment fragment;

    DefaultAddressListener(final MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(MyAddressData myAddressData) {
        handleAddressList(myAddressData);
    }

    public void handleAddressList(final MyAddressData myAddressData) {
        // A null reply or one with zero addresses posts nothing, so any existing selection stays
        // as it is.
        if (myAddressData == null || myAddressData.getCurrentSize() == 0) {
        } else {
            for (MyAddressInfo myAddressInfo : myAddressData.addresses) {
                // Only the first entry whose is_default is 1 is posted. Null entries are skipped,
                // and the loop stops after the first match.
                if (myAddressInfo != null && myAddressInfo.is_default == 1) {
                    EventBus.getDefault().post(SelectedAddressEvent.build(myAddressInfo));
                    break;
                }
            }
        }
    }
}
