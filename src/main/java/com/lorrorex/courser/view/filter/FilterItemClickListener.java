/*
 * Turns a tap on a FilterView list row into a selection on the owner's FilterSectionAdapter,
 * passing the element and its position. A tap on a FilterSection header, a null item or anything
 * that is not a FilterElement is ignored.
 */
package com.lorrorex.courser.view.filter;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.FilterElement;
import com.lorrorex.courser.model.contact.FilterSection;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final FilterView owner;

    FilterItemClickListener(FilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == null || parent.getItemAtPosition(position) == null) {
            return;
        }

        Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
            return;
        }
        if (!(obj instanceof FilterSection) && obj instanceof FilterElement) {
            owner.adapter.selectElement((FilterElement) obj, position);
        }

    }
}
