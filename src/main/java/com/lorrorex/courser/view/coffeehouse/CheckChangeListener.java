package com.lorrorex.courser.view.coffeehouse;

import android.widget.CompoundButton;

/**
 * Keeps the option's checked state with the option, so a reused row shows it again.
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PostOptionItemView itemView;

    CheckChangeListener(PostOptionItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (itemView.option != null) {
            itemView.option.isChecked = isChecked;
        }
    }
}
