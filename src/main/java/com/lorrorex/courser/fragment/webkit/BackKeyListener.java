/*
 * Lets the hardware back key walk back through the fragment's web history. On key-down of back, if
 * the web view has an earlier page, it goes back and consumes the event; otherwise the event
 * passes on.
 */
package com.lorrorex.courser.fragment.webkit;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final CustomWebViewFragment fragment;
    BackKeyListener (CustomWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
                fragment.webView.goBack();
                return true;
            }
        }
        return false;
    }
}
