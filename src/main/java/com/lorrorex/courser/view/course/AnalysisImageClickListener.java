/*
 * Click handler on a choice question's analysis card that opens the analysis picture in the image
 * browser.
 */
package com.lorrorex.courser.view.course;

import android.text.TextUtils;
import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * Tapping the answer analysis picture opens it full size.
 */
class AnalysisImageClickListener implements View.OnClickListener {

	final CourseQuestionChoiceAnalysisCard card;

	AnalysisImageClickListener(CourseQuestionChoiceAnalysisCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// If the card has no question, no analysis or an empty URL, the tap is ignored.
		if (card.question != null && card.question.question_analysis != null
				&& !TextUtils.isEmpty(card.question.question_analysis.url)) {
			PageNavigator.openImageBrowserDefault(card.getContext(), card.question.question_analysis.url);
		}
	}
}
