/*
 * Handles head bar clicks for the wallet screen: Left and Back both finish the host activity, Menu
 * asks MainActivity to show its menu, and other buttons are ignored.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.view.shared.HeadBar;

class MyWalletHeadBarListener implements HeadBar.HeadBarClickListener {
    final MyWalletFragment fragment;

    MyWalletHeadBarListener(MyWalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
            case Back: {
                fragment.getHostActivity().finish();
                break;
            }
            case Menu: {
                // Uses the static MainActivity.instance, so that field must be set when Menu is
                // pressed.
                MainActivity.instance.onMenuShown();
                break;
            }
        }
    }
}
