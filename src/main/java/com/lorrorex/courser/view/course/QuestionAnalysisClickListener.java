/*
 * Opens a question's analysis image in the image browser when tapped. This happens only if the
 * card's question, its analysis and the analysis URL are all present; otherwise the tap does
 * nothing.
 */
package com.lorrorex.courser.view.course;

import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

import org.apache.http.util.TextUtils;

class QuestionAnalysisClickListener implements View.OnClickListener {

	final CourseQuestionAndAnswerAnalysisCard analysisCard;

	QuestionAnalysisClickListener(
			CourseQuestionAndAnswerAnalysisCard analysisCard) {
		this.analysisCard = analysisCard;
	}

	@Override
	public void onClick(View v) {
		if (analysisCard.question != null
				&& analysisCard.question.question_analysis != null) {
			if (!TextUtils
					.isEmpty(analysisCard.question.question_analysis.url)) {
				PageNavigator.openImageBrowserDefault(
						analysisCard.getContext(),
						analysisCard.question.question_analysis.url);
			}
		}
	}

}
