/*
 * Drives a three-level region picker: each tap reads the row text from cityAdapter, trims it and
 * stores it in GlobalData according to fragment.selectType. Province and city taps also set the
 * next select type, province to city and city to district, then call
 * PageNavigator.openRegisterLogin. A district tap ends the chain by posting SelectedCityEvent on
 * the default EventBus.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.bean.SelectedCityEvent;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.view.PageNavigator;

import de.greenrobot.event.EventBus;

class SelectCityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityFragment fragment;

    SelectCityItemClickListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String province;
        // A selectType matching none of the three constants falls through every case, and the tap
        // is ignored.
        switch (fragment.selectType) {
            case SelectCityFragment.TYPE_PROVINCE:
                province = fragment.cityAdapter.getText(position);
                // A null row text is skipped: nothing is stored and no navigation happens.
                if (province != null) {
                    // Trimming strips surrounding spaces before storing, so " Hubei " is saved as
                    // "Hubei".
                    province = province.trim();
                    GlobalData.getInstance().setSelectedProvince(province);
                    GlobalData.getInstance().setCurrentSelectType(SelectCityFragment.TYPE_CITY);
                    PageNavigator.openRegisterLogin(fragment.getHostActivity());
                }
                break;

            case SelectCityFragment.TYPE_CITY:
                province = fragment.cityAdapter.getText(position);
                if (province != null) {
                    province = province.trim();
                    GlobalData.getInstance().setSelectedCity(province);
                    GlobalData.getInstance().setCurrentSelectType(SelectCityFragment.TYPE_DISTRICT);
                    PageNavigator.openRegisterLogin(fragment.getHostActivity());
                }
                break;

            case SelectCityFragment.TYPE_DISTRICT:
                province = fragment.cityAdapter.getText(position);
                if (province != null) {
                    province = province.trim();
                    GlobalData.getInstance().setSelectedDistrict(province);
                    // Only the district level posts an event; the earlier levels pass their state
                    // through GlobalData's current select type.
                    EventBus.getDefault().post(new SelectedCityEvent());
                }
                break;
        }
    }
}
