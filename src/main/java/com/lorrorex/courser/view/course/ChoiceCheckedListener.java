package com.lorrorex.courser.view.course;

import android.widget.CompoundButton;

/**
 * A choice box changed: its letter (A to D) is added to or removed from the user's answer.
 */
class ChoiceCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final CourseQuestionChoiceCard card;

	ChoiceCheckedListener(CourseQuestionChoiceCard card) {
		this.card = card;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String key;
		if (buttonView == card.firstChoiceCheckBox) {
			key = "A";
		} else if (buttonView == card.secondChoiceCheckBox) {
			key = "B";
		} else if (buttonView == card.thirdChoiceCheckBox) {
			key = "C";
		} else if (buttonView == card.fourthChoiceCheckBox) {
			key = "D";
		} else {
			return;
		}
		CourseQuestionChoiceCard.applyAnswerChange(card, key, isChecked);
		// A single-choice question keeps one box ticked: the others are cleared.
		if (isChecked && card.question != null && card.question.question_type == 1) {
			CompoundButton[] boxes = {card.firstChoiceCheckBox, card.secondChoiceCheckBox,
					card.thirdChoiceCheckBox, card.fourthChoiceCheckBox};
			for (CompoundButton box : boxes) {
				if (box != null && box != buttonView && box.isChecked()) {
					box.setChecked(false);
				}
			}
		}
	}
}
