package com.lorrorex.courser.adapter.search;

import android.view.View;

/**
 * Shared by all rows: the row's tag holds its position, which becomes the selection and is passed
 * to the adapter's listener.
 */
class ChooseClickListener implements View.OnClickListener {
    final ChooseAdapter adapter;

    ChooseClickListener(ChooseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.selectPosition(position);
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position);
        }
    }
}
