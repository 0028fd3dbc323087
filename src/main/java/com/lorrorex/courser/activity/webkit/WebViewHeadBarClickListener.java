/*
 * Sends head-bar button presses to the activity. Share and Right both refresh sharing with true.
 * Back acts like the system back key. Any other button is ignored.
 */
package com.lorrorex.courser.activity.webkit;

import com.lorrorex.courser.view.shared.HeadBar;

class WebViewHeadBarClickListener implements HeadBar.HeadBarClickListener {
    final CustomWebViewActivity activity;

    WebViewHeadBarClickListener(CustomWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Share:
            case Right:
                activity.refreshShare(true);
                break;
            case Back:
                activity.onBackPressed();
                break;
        }
    }
}
