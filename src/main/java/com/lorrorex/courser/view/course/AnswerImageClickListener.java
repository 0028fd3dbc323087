/*
 * Click handler on a question-and-answer card that opens the user's uploaded answer picture in the
 * image browser.
 */
package com.lorrorex.courser.view.course;

import android.text.TextUtils;
import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * Tapping the uploaded answer picture opens it full size.
 */
class AnswerImageClickListener implements View.OnClickListener {

	final CourseQuestionAndAnswerCard card;

	AnswerImageClickListener(CourseQuestionAndAnswerCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// If the card has no question, no answer image or an empty URL, the tap has no effect.
		if (card.question != null && card.question.user_answer_image != null
				&& !TextUtils.isEmpty(card.question.user_answer_image.url)) {
			PageNavigator.openImageBrowserDefault(card.getContext(), card.question.user_answer_image.url);
		}
	}
}
