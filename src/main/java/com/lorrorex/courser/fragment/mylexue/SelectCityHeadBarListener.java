/*
 * Finishes the host activity when the city selection head bar's Back button is clicked; every
 * other button, including Left, is ignored.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

class SelectCityHeadBarListener implements HeadBar.HeadBarClickListener {
    final SelectCityFragment fragment;

    SelectCityHeadBarListener(SelectCityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Back: {
                fragment.getHostActivity().finish();
                break;
            }
        }
    }
}
