/*
 * Toggles the tab editor from the menu button, using tabEditView's GONE visibility as the closed
 * state.
 */
package com.lorrorex.courser.fragment.main;

import android.view.View;

import com.lorrorex.courser.bean.SubjectWindowsEvent;

import de.greenrobot.event.EventBus;

class MenuToggleClickListener implements View.OnClickListener {

    final MainFragment outerFragment;

    MenuToggleClickListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View v) {
        if (outerFragment.tabEditView.getVisibility() == View.GONE) {
            // Opening also posts SubjectWindowsEvent(false); closing clears tabEditAdapter, so
            // later readers of that field must expect null.
            outerFragment.showTabEditor();
            EventBus.getDefault().post(SubjectWindowsEvent.build(false));
        } else {
            outerFragment.hideTabEditor();
            outerFragment.tabEditAdapter = null;
        }
    }
}
