/*
 * Click listener for the summary's course view; on a click it only checks whether the summary
 * view's shared teacher field is null.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

class SummaryEmptyClickListener implements View.OnClickListener {
	final TeacherSummaryInfoView summaryView;
	
	SummaryEmptyClickListener(TeacherSummaryInfoView summaryView) {
		this.summaryView = summaryView;
	}
	
	@Override
	public void onClick(View view) {
		if (summaryView.teacher == null) {
            return;
        }
	}
}
