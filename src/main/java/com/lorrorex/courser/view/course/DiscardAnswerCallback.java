package com.lorrorex.courser.view.course;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * "确定要放弃答题吗？": the positive button (上传图片) goes on to upload a picture, the negative one
 * (放弃答题) discards the answer.
 */
class DiscardAnswerCallback implements CustomDialog.CustomDialogListener {

	final CourseQuestionAndAnswerCard card;

	DiscardAnswerCallback(CourseQuestionAndAnswerCard card) {
		this.card = card;
	}

	@Override
	public void onButtonClick(CustomDialog.DialogButton button) {
		if (button == CustomDialog.DialogButton.Ok) {
			card.cropAnswerImage();
		} else if (button == CustomDialog.DialogButton.Cancel && card.question != null) {
			card.discardAnswer();
		}
	}
}
