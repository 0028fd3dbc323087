/*
 * Handles the server reply to saving an address. The form values are captured at construction
 * because only address_id is read from the reply. On success they are combined with that id into a
 * new MyAddressInfo, which is handed to the fragment's onAddressSaved. A status claimed by
 * ResponseHandler stops processing, and any other failure shows the server's error_info, or an
 * empty string for a null reply.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.MyAddressInfo;

class MyAddressSaveResponseListener implements Response.Listener<MyAddressInfo> {
    final MyAddressDetailFragment fragment;
    final String province;
    final String city;
    final String area;
    final String address;
    final String mobile;
    final String parentMobile;
    final String name;
    /**
     * The default flag as an int, copied unchanged into is_default.
     */
    final int isDefault;

    MyAddressSaveResponseListener(MyAddressDetailFragment fragment, String province, String city,
            String area, String address, String mobile, String parentMobile, String name,
            int isDefault) {
        this.fragment = fragment;
        this.province = province;
        this.city = city;
        this.area = area;
        this.address = address;
        this.mobile = mobile;
        this.parentMobile = parentMobile;
        this.name = name;
        this.isDefault = isDefault;
    }

    @Override
    public void onResponse(MyAddressInfo response) {
        saveAddressResponse(response);

    }

    public void saveAddressResponse(MyAddressInfo response) {
        // ResponseHandler looks at the status first; when it returns true, the reply counts as
        // dealt with and nothing else runs.
        if (response != null
                && (ResponseHandler.handleStatus(fragment.getHostActivity(), response.status,
                        response.error_info))) {
            return;
        }
        if (response != null && response.isSeccuss()) {
            MyAddressInfo addressInfo = new MyAddressInfo();
            addressInfo.address_id = response.address_id;
            addressInfo.province = province;
            addressInfo.city = city;
            addressInfo.area = area;
            addressInfo.address = address;
            addressInfo.mobile = mobile;
            addressInfo.parent_mobile = parentMobile;
            addressInfo.name = name;
            // The post code is always set to this fixed string rather than taken from the form.
            addressInfo.post_code = "000000";
            addressInfo.is_default = isDefault;

            fragment.onAddressSaved(addressInfo);
        } else {
            if (response != null) {
                fragment.showError(response.error_info);
            } else {
                fragment.showError("");
            }
        }
    }
}
