/*
 * Click listener whose onClick does nothing; attaching it gives a view a handler with no effect.
 */
package com.lorrorex.courser.activity.videolive;

import android.view.View;

class LiveNoOpClickListener implements View.OnClickListener {
    final LiveActivity activity;

    LiveNoOpClickListener(final LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // do nothing
    }
}
