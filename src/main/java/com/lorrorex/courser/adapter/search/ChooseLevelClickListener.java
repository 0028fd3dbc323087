package com.lorrorex.courser.adapter.search;

import android.view.View;

/**
 * Shared by all rows: the row's tag holds its position, which becomes the selection and is passed
 * to the adapter's listener.
 */
class ChooseLevelClickListener implements View.OnClickListener {
    final ChooseLevelAdapter adapter;

    ChooseLevelClickListener(ChooseLevelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        adapter.setPositionSilently(position);
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position);
        }
    }
}
