/*
 * Handles a row tap in CoffeeFilterView. The adapter is updated first so that getFilterQuery and
 * getSelectedName already reflect the tap when the listener is told; the view then hides.
 */
package com.lorrorex.courser.view.filter;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.model.contact.FilterElement;

/**
 * 选中一项：更新选择，通知监听后收起
 */
class CoffeeFilterItemClickListener implements AdapterView.OnItemClickListener {

    final CoffeeFilterView owner;

    CoffeeFilterItemClickListener(CoffeeFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = parent == null ? null : parent.getItemAtPosition(position);
        // A null parent or a row that is not a FilterElement is ignored, and the popup stays open.
        if (!(obj instanceof FilterElement)) {
            return;
        }
        owner.adapter.selectElement((FilterElement) obj, position);
        if (owner.listener != null) {
            owner.listener.onFilterChanged(owner.adapter.getFilterQuery(), owner.adapter.getSelectedName());
        }
        owner.hide();
    }
}
