/*
 * Answer bar with four checkboxes A to D that reads and writes the bound question's user_answer
 * list directly. bindQuestion restores the boxes from that list and shows as many boxes as
 * optional_count. onClick then updates the list by question type: type 1 keeps exactly one answer
 * and notifies the listener, while type 2 keeps a sorted list of every checked letter. A type 3
 * question is not bound at all.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionInfo;

import java.util.ArrayList;
import java.util.Collections;

public class CourseAnswerChoicesView extends BaseCourseAnswerView implements CompoundButton.OnCheckedChangeListener {

	public static final String ANSWER_A = "A";
	public static final String ANSWER_B = "B";
	public static final String ANSWER_C = "C";
	public static final String ANSWER_D = "D";

	private CheckBox checkA;
	private CheckBox checkB;
	private CheckBox checkC;
	private CheckBox checkD;
	/**
	 * Stays 1 until a question other than type 3 is bound, so clicks made before that behave as
	 * single choice.
	 */
	private int questionType = 1;
	private QuestionInfo question;

	public CourseAnswerChoicesView(Context context) {
		super(context);
	}

	public CourseAnswerChoicesView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public CourseAnswerChoicesView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	protected void initStub(ViewStub stub) {
		if (stub != null) {
			stub.setLayoutResource(R.layout.view_course_answer_choices);
			View view = stub.inflate();
			checkA = (CheckBox) view.findViewById(R.id.coursetestchoices_a_choice_checkbox);
			checkB = (CheckBox) view.findViewById(R.id.coursetestchoices_b_choice_checkbox);
			checkC = (CheckBox) view.findViewById(R.id.coursetestchoices_c_choice_checkbox);
			checkD = (CheckBox) view.findViewById(R.id.coursetestchoices_d_choice_checkbox);

			checkA.setOnClickListener(this);
			checkB.setOnClickListener(this);
			checkC.setOnClickListener(this);
			checkD.setOnClickListener(this);
		}
	}

	@Override
	public void bindQuestion(QuestionInfo question) {
		// A type 3 question leaves the previous question, type and box states in place.
		if (question.question_type != 3) {
			this.question = question;
			questionType = question.question_type;
			// setChecked does not fire the OnClickListener, so restoring the states here does not
			// write back into user_answer.
			checkA.setChecked(isAnswerChecked(ANSWER_A));
			checkB.setChecked(isAnswerChecked(ANSWER_B));
			checkC.setChecked(isAnswerChecked(ANSWER_C));
			checkD.setChecked(isAnswerChecked(ANSWER_D));

			// Counts 1 to 3 show that many boxes starting from A; any other count, 0 included,
			// shows all four.
			switch (question.optional_count) {
			case 1:
				checkA.setVisibility(View.VISIBLE);
				checkB.setVisibility(View.GONE);
				checkC.setVisibility(View.GONE);
				checkD.setVisibility(View.GONE);
				break;

			case 2:
				checkA.setVisibility(View.VISIBLE);
				checkB.setVisibility(View.VISIBLE);
				checkC.setVisibility(View.GONE);
				checkD.setVisibility(View.GONE);
				break;

			case 3:
				checkA.setVisibility(View.VISIBLE);
				checkB.setVisibility(View.VISIBLE);
				checkC.setVisibility(View.VISIBLE);
				checkD.setVisibility(View.GONE);
				break;

			default:
				checkA.setVisibility(View.VISIBLE);
				checkB.setVisibility(View.VISIBLE);
				checkC.setVisibility(View.VISIBLE);
				checkD.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.coursetestchoices_a_choice_checkbox:
		case R.id.coursetestchoices_b_choice_checkbox:
		case R.id.coursetestchoices_c_choice_checkbox:
		case R.id.coursetestchoices_d_choice_checkbox:
			switch (questionType) {
			// Single choice: all boxes and the stored answer are cleared, then the tapped box is
			// checked again. Tapping the box that is already chosen therefore keeps it chosen
			// instead of toggling it off.
			case 1:
				checkA.setChecked(false);
				checkB.setChecked(false);
				checkC.setChecked(false);
				checkD.setChecked(false);
				if (question != null) {
					question.user_answer = null;
				}
				switch (view.getId()) {
				case R.id.coursetestchoices_a_choice_checkbox:
					checkA.setChecked(true);
					updateAnswer(ANSWER_A, checkA.isChecked());
					if (answerListener != null) {
						answerListener.onAnswerClick(view, AnswerAction.AnswerA);
					}
					break;
				case R.id.coursetestchoices_b_choice_checkbox:
					checkB.setChecked(true);
					updateAnswer(ANSWER_B, checkB.isChecked());
					if (answerListener != null) {
						answerListener.onAnswerClick(view, AnswerAction.AnswerB);
					}
					break;

				case R.id.coursetestchoices_c_choice_checkbox:
					checkC.setChecked(true);
					updateAnswer(ANSWER_C, checkC.isChecked());
					if (answerListener != null) {
						answerListener.onAnswerClick(view, AnswerAction.AnswerC);
					}
					break;

				case R.id.coursetestchoices_d_choice_checkbox:
					checkD.setChecked(true);
					updateAnswer(ANSWER_D, checkD.isChecked());
					if (answerListener != null) {
						answerListener.onAnswerClick(view, AnswerAction.AnswerD);
					}
					break;

				default:
					break;
				}
				break;

			// Multiple choice: the click has already toggled the box, so each box's state is
			// synced into the list. For example, [A] plus a tap on C gives [A, C], and a tap on A
			// then gives [C]. No listener call is made here.
			case 2:
				updateAnswer(ANSWER_A, checkA.isChecked());
				updateAnswer(ANSWER_B, checkB.isChecked());
				updateAnswer(ANSWER_C, checkC.isChecked());
				updateAnswer(ANSWER_D, checkD.isChecked());
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
	}

	private void updateAnswer(String answer, boolean checked) {
		if (checked) {
			addAnswer(answer);
		} else {
			removeAnswer(answer);
		}
	}

	private void addAnswer(String answer) {
		if (question != null) {
			// A missing list is created holding just this answer.
			if (question.user_answer == null) {
				question.user_answer = new ArrayList<String>();
				question.user_answer.add(answer);
			} else {
				// Type 1 replaces the list's content. Other types add a letter only once and then
				// re-sort, so the list stays alphabetical.
				if (question.question_type == 1) {
					question.user_answer.clear();
					question.user_answer.add(answer);
				} else {
					if (!question.user_answer.contains(answer)) {
						question.user_answer.add(answer);
						Collections.sort(question.user_answer);
					}
				}
			}
		}
	}

	private void removeAnswer(String answer) {
		if (question != null && question.user_answer != null) {
			// Removes the first matching entry; an absent letter changes nothing.
			question.user_answer.remove(answer);
		}
	}

	private boolean isAnswerChecked(String answer) {
		// A null or empty list means no box is checked.
		if (question != null && question.user_answer != null && question.user_answer.size() != 0) {
			return question.user_answer.contains(answer);
		}
		return false;
	}
}
