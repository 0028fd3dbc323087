/*
 * Routes clicks inside a CoffeeFilterView by view id. The filter container, the error view and the
 * OK button each send the adapter's current filter query and selected name to the owner's
 * listener, if one is set, and close the panel. Any other id is ignored.
 */
package com.lorrorex.courser.view.filter;

import android.view.View;

import com.ledsgxue.hjysd.R;

class CoffeeFilterClickListener implements View.OnClickListener {
    final CoffeeFilterView owner;

    CoffeeFilterClickListener(CoffeeFilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.filterview_filter_container:
            case R.id.filter_container_error_view:
                if (owner.listener != null) {
                    owner.listener.onFilterChanged(owner.adapter.getFilterQuery(), owner.adapter.getSelectedName());
                }
                // In this case the listener is told before the hide animation starts. The OK case
                // below hides first and notifies afterwards.
                owner.hide();
                break;

            case R.id.filter_headbar_ok_btn_container:
                owner.hide();
                if (owner.listener != null) {
                    owner.listener.onFilterChanged(owner.adapter.getFilterQuery(), owner.adapter.getSelectedName());
                }
                break;
            default:
                break;
        }
    }
}
