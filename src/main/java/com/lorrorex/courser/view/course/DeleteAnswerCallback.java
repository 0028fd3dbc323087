/*
 * Handles the delete-answer dialog. Only Ok, on a card that has a question, clears both stored
 * answer image references, blanks the shown picture and hides the check container; every other
 * button leaves the card unchanged.
 */
package com.lorrorex.courser.view.course;

import android.view.View;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * "确定删除答案?": Ok removes the uploaded answer picture so another can be uploaded.
 */
class DeleteAnswerCallback implements CustomDialog.CustomDialogListener {

	final CourseQuestionAndAnswerCard card;

	DeleteAnswerCallback(CourseQuestionAndAnswerCard card) {
		this.card = card;
	}

	@Override
	public void onButtonClick(CustomDialog.DialogButton button) {
		if (button == CustomDialog.DialogButton.Ok && card.question != null) {
			// Both references are cleared together, so neither the uploaded image nor the local
			// path stays behind as the answer.
			card.question.user_answer_image = null;
			card.question.localImagePath = null;
			card.myAnswerImage.setImageDrawable(null);
			card.checkContainer.setVisibility(View.GONE);
		}
	}
}
