/*
 * Handles head bar taps for MyFocusCourserFragment: Back finishes the host activity if the
 * fragment still has one, and every other button is ignored.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

class MyFocusCourserHeadBarListener implements HeadBar.HeadBarClickListener {
    final MyFocusCourserFragment fragment;

    MyFocusCourserHeadBarListener(MyFocusCourserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton clickedBtn) {
        switch (clickedBtn) {
            case Back:
                // A null host means there is no activity to finish.
                if (fragment.getHostActivity() != null) {
                    fragment.getHostActivity().finish();
                }
                break;

            default:
                break;
        }
    }
}
