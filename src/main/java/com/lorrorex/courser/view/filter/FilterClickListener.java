/*
 * Handles clicks in FilterView. The background and the cancel button re-sync the adapter's
 * selection and close the panel without notifying anyone. OK closes the panel and then sends the
 * filter query and selected names to the owner's listener, if one is set.
 */
package com.lorrorex.courser.view.filter;

import android.view.View;

import com.ledsgxue.hjysd.R;

class FilterClickListener implements View.OnClickListener {
    final FilterView owner;

    FilterClickListener(FilterView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterview_filter_background:
            case R.id.filter_headbar_cancel_btn_container:
                owner.adapter.syncSelection();
                owner.hide();
                break;
            case R.id.filter_headbar_ok_btn_container:
                owner.hide();
                if (owner.listener != null) {
                    owner.listener.onFilterChanged(owner.adapter.getFilterQuery(), owner.adapter.getSelectedNames());
                }
                break;
            default:
                break;
        }
    }
}
