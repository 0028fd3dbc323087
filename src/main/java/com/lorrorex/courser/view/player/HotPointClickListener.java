/*
 * A click listener that passes every click, with the clicked view, straight to the hot-point
 * parent's handleClick.
 */
package com.lorrorex.courser.view.player;

import android.view.View;

class HotPointClickListener implements View.OnClickListener {

    private final HotPointParent parent;

    HotPointClickListener(HotPointParent parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.handleClick(v);
    }
}
