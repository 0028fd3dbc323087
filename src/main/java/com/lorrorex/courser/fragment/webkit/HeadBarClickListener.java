/*
 * Routes header bar clicks to the fragment: Back goes to handleBack, while Share and Right both
 * run refreshShare(true), the click path that may open a share dialog; other buttons are ignored.
 */
package com.lorrorex.courser.fragment.webkit;

import com.lorrorex.courser.view.shared.HeadBar;

class HeadBarClickListener implements HeadBar.HeadBarClickListener {
    final CustomWebViewFragment fragment;
    HeadBarClickListener (CustomWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(final HeadBar.HeadBarButton button) {
        switch (button) {
            case Back:
                fragment.handleBack();
                break;
            case Share:
            case Right:
                fragment.refreshShare(true);
                break;
            default:
                break;
        }
    }
}
