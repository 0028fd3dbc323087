/*
 * Handles head bar taps on PayActivity. Menu opens the main menu through MainActivity, while Left
 * and Back both close the screen.
 */
package com.lorrorex.courser.activity.pay;

import com.lorrorex.courser.activity.main.MainActivity;
import com.lorrorex.courser.view.shared.HeadBar;

class PayHeadBarListener implements HeadBar.HeadBarClickListener
{
    final PayActivity activity;
    
    PayHeadBarListener(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton which)
    {
        switch(which)
        {
            case Menu:
            {
                // Relies on the static MainActivity.instance being set.
                MainActivity.instance.onMenuShown();
                break;
            }
            case Left:
            case Back:
            {
                // Left and Back share this path: the soft keyboard is hidden first, then the
                // activity finishes. Any other button falls through the switch unhandled.
                this.activity.hideSoftInput();
                this.activity.finish();
                break;
            }
        }
    }
}
