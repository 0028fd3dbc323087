/*
 * Head bar click handler for MyMessagesFragment. Only the Menu button acts, calling onMenuShown on
 * the static MainActivity.instance; other buttons are ignored.
 */
package com.lorrorex.courser.fragment.message;

import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.view.shared.HeadBar;

class HeadBarMenuListener implements HeadBar.HeadBarClickListener {

    final MyMessagesFragment outerFragment;

    HeadBarMenuListener(MyMessagesFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Menu:
                MainActivity.instance.onMenuShown();
                break;
            default:
                break;
        }
    }
}
