/*
 * Click handler that forwards any click to the fragment's openMyPage, ignoring which view was
 * clicked.
 */
package com.lorrorex.courser.fragment.discover;

import android.view.View;

class MyPageClickListener implements View.OnClickListener {
    final DiscoverFragment fragment;

    MyPageClickListener(DiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openMyPage();
    }
}
