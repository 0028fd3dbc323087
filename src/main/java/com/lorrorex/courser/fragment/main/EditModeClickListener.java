/*
 * Finishes tab editing when the done control is tapped. It closes the editor, resets the indicator
 * to its non-clickable state, saves the adapter's subject order into HomeCoursesModel and its
 * database cache, broadcasts a tab refresh, and moves the pager to the tab selected in the editor.
 */
package com.lorrorex.courser.fragment.main;

import android.graphics.Color;
import android.view.View;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.bean.RefreshTabEvent;
import com.lorrorex.courser.model.HomeCoursesModel;

import de.greenrobot.event.EventBus;

class EditModeClickListener implements View.OnClickListener {

    final MainFragment outerFragment;

    EditModeClickListener(MainFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    @Override
    public void onClick(View view) {
        CourserApplication.getAnalytics().onEvent("TabDone");
        outerFragment.hideTabEditor();
        outerFragment.tabEditIndicator.setText("长按拖动");
        outerFragment.tabEditIndicator.setTextColor(Color.parseColor("#526373"));
        outerFragment.tabEditIndicator.setClickable(false);
        // The same adapter list goes to both setSubjects and setDBSubjects, and cacheSubjectIntoDB
        // is called only after both are set.
        HomeCoursesModel.getInstance().setSubjects(outerFragment.tabEditAdapter.getSubjects());
        HomeCoursesModel.getInstance().setDBSubjects(outerFragment.tabEditAdapter.getSubjects());
        HomeCoursesModel.getInstance().cacheSubjectIntoDB();
        EventBus.getDefault().post(RefreshTabEvent.build(MainFragment.class.getSimpleName()));
        outerFragment.viewPager.setCurrentItem(outerFragment.tabEditAdapter.getSelectedIndex());
    }
}
