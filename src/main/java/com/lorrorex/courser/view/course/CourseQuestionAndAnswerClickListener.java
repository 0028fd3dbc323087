/*
 * Dispatches clicks from one question-and-answer card's buttons back to that card, choosing by the
 * clicked view's id: delete calls showDeleteDialog, upload calls cropAnswerImage, and discard
 * calls showDiscardDialog. Any other id does nothing. Every click is logged first, whatever its
 * id.
 */
package com.lorrorex.courser.view.course;

import android.view.View;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.MyLogger;

class CourseQuestionAndAnswerClickListener implements View.OnClickListener {

	final CourseQuestionAndAnswerCard questionCard;

	CourseQuestionAndAnswerClickListener(CourseQuestionAndAnswerCard questionCard) {
		this.questionCard = questionCard;
	}

	@Override
	public void onClick(View v) {
		MyLogger.d("CourseQuestionAndAnswerCard", "onClick..................");
		switch (v.getId()) {
		case R.id.coursequestionandanswercard_delete_btn:
			questionCard.showDeleteDialog();
			break;
		case R.id.coursequestionandanswercard_upload_btn:
			questionCard.cropAnswerImage();
			break;
		case R.id.coursequestionandanswercard_discard_btn:
			questionCard.showDiscardDialog();
			break;
		default:
			break;
		}
	}

}
