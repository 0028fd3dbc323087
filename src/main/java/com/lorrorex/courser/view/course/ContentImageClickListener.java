/*
 * Opens the tapped card's content image url through PageNavigator.openImageBrowserDefault, reading
 * the card's question at tap time rather than when the listener is built.
 */
package com.lorrorex.courser.view.course;

import android.text.TextUtils;
import android.view.View;

import com.lorrorex.courser.view.PageNavigator;

/**
 * Tapping the question's picture opens it full size.
 */
class ContentImageClickListener implements View.OnClickListener {

	final BaseCourseQuestionCard card;

	ContentImageClickListener(BaseCourseQuestionCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// A null question, a missing image or an empty url makes the tap do nothing.
		if (card.question != null && card.question.content_image != null
				&& !TextUtils.isEmpty(card.question.content_image.url)) {
			PageNavigator.openImageBrowserDefault(card.getContext(), card.question.content_image.url);
		}
	}
}
