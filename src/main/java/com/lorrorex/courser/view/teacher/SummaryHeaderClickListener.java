/*
 * Click listener for the summary's personal view. It calls the summary view's onHeaderClick, but
 * only when the summary holds a teacher.
 */
package com.lorrorex.courser.view.teacher;

import android.view.View;

class SummaryHeaderClickListener implements View.OnClickListener {
	final TeacherSummaryInfoView summaryView;
	
	SummaryHeaderClickListener(TeacherSummaryInfoView summaryView) {
		this.summaryView = summaryView;
	}
	
	@Override
	public void onClick(View view) {
		if (summaryView.teacher != null) {
			summaryView.onHeaderClick();
		}
	}
}
