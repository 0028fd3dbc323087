/*
 * Answer bar variant whose stub is inflated with a layout holding a camera button. Clicks on that
 * button reach the listener as AnswerAction.Camera. bindQuestion only toggles the button's
 * clickability according to the question's discarded flag.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionInfo;

public class CourseAnswerChoiceAnalysisView extends BaseCourseAnswerView{


	private LinearLayout cameraButton;
	
	public CourseAnswerChoiceAnalysisView(Context context) {
		super(context);
	}
	
	public CourseAnswerChoiceAnalysisView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public CourseAnswerChoiceAnalysisView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	protected void initStub(ViewStub stub) {
		// With no stub, cameraButton stays null and bindQuestion must not be called.
		if (stub != null) {
			stub.setLayoutResource(R.layout.view_course_answer_choices_analysis);
			View view = stub.inflate();
			cameraButton = (LinearLayout) view.findViewById(R.id.coursequestion_answer_camera);
			cameraButton.setOnClickListener(this);
		}
	}
	
	@Override
	public void bindQuestion(QuestionInfo question) {
		// Clickability follows each bound question, so a view reused for a later question
		// becomes clickable again after it has shown a discarded one.
		if(question.isDiscarded){
			cameraButton.setClickable(false);
		} else {
			cameraButton.setClickable(true);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Without a listener the click is dropped; any other view id is ignored.
		if(answerListener!=null){
			switch (view.getId()) {

				case R.id.coursequestion_answer_camera:
					answerListener.onAnswerClick(view, AnswerAction.Camera);
					break;
				default:
					break;
			}
		}
	}
}
