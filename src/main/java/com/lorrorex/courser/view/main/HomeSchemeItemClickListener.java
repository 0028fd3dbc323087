/*
 * Forwards a row tap in the scheme list to HomeSchemeView.onEntryClick with the matching entry and
 * its position.
 */
package com.lorrorex.courser.view.main;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.EntryItem;

class HomeSchemeItemClickListener implements AdapterView.OnItemClickListener {

    final HomeSchemeView schemeView;

    HomeSchemeItemClickListener(HomeSchemeView schemeView) {
        this.schemeView = schemeView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes entries directly, so the adapter rows must follow that list's order.
        schemeView.onEntryClick(schemeView.entries.get(position), position);
    }
}
