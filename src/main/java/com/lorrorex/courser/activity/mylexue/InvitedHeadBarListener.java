/*
 * Routes invitation header buttons: Back goes through the activity's own back handling and Right
 * calls loadInvitation(true); any other button is ignored.
 */
package com.lorrorex.courser.activity.mylexue;

import com.lorrorex.courser.view.shared.HeadBar;

class InvitedHeadBarListener implements HeadBar.HeadBarClickListener {
    final InvitedWebViewActivity activity;

    InvitedHeadBarListener(InvitedWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Back:
                activity.onBackPressed();
                break;
            case Right:
                activity.loadInvitation(true);
                break;
        }
    }
}
