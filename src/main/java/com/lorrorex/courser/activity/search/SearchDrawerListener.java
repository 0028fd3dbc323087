/*
 * Listens for drawer open and close notifications on behalf of the SearchFragment it keeps, and
 * takes no action on either callback.
 */
package com.lorrorex.courser.activity.search;

import com.lorrorex.courser.view.shared.CustomDrawerLayout;

class SearchDrawerListener implements CustomDrawerLayout.MenuStatusListener{
    final SearchFragment fragment;

    SearchDrawerListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMenuOpened() {
    }

    @Override
    public void onMenuClosed() {
    }
}
