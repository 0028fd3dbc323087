/*
 * Routes taps on the four home entry slots back to the owning HomeEntryView, passing whichever of
 * its firstItem to fourthItem fields matches the tapped view's id to onItemClick.
 */
package com.lorrorex.courser.view.main;

import android.view.View;

import com.ledsgxue.hjysd.R;

class HomeEntryClickListener implements View.OnClickListener {

    final HomeEntryView entryView;

    HomeEntryClickListener(HomeEntryView homeEntryView) {
        this.entryView = homeEntryView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homefragment_enter_first_item:
                entryView.onItemClick(entryView.firstItem);
                break;
            case R.id.homefragment_enter_second_item:
                entryView.onItemClick(entryView.secondItem);
                break;
            case R.id.homefragment_enter_third_item:
                entryView.onItemClick(entryView.thirdItem);
                break;
            case R.id.homefragment_enter_fourth_item:
                entryView.onItemClick(entryView.fourthItem);
                break;
            // Any other view id is ignored, so this listener does nothing if attached to an
            // unrelated view.
            default:
                break;
        }
    }
}
