/*
 * Abstract answer bar that inflates a shared layout into itself and hands that layout's ViewStub
 * to the subclass. The subclass inflates the actual controls and maps their clicks to AnswerAction
 * values for the AnswerClickListener.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionInfo;

public abstract class BaseCourseAnswerView extends LinearLayout implements View.OnClickListener {

	public enum AnswerAction {
		LastPage, NextPage, AnswerA, AnswerB, AnswerC, AnswerD, Camera, Giveup, Submit;
	}

	public interface AnswerClickListener {
		public void onAnswerClick(View view, AnswerAction action);
	}

	protected Context context;
	protected AnswerClickListener answerListener;

	public BaseCourseAnswerView(Context context) {
		super(context);
		initView(context);
	}

	public BaseCourseAnswerView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		initView(context);
	}

	public BaseCourseAnswerView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(this.context).inflate(R.layout.view_course_answer, this);
		ViewStub stub = (ViewStub) findViewById(R.id.coursequestion_answer_viewstub);
		// initStub runs inside this constructor, before subclass field initializers. A subclass
		// field assigned in initStub must therefore have no initializer, or it would be
		// overwritten right afterwards.
		initStub(stub);
	}

	protected abstract void initStub(ViewStub stub);

	protected abstract void bindQuestion(QuestionInfo question);

	/**
	 * <p>
	 * Title: setSubmitButtonVisibility
	 * </p>
	 * <p>
	 * Description: 显示[提交]按钮
	 * </p>
	 * @param visibility
	 */
	public void setSubmitButtonVisibility(int visibility) {
	}

	@Override
	public void onClick(View view) {
		if (answerListener == null) {

		}
	}

	/**
	 * The listener may be null; the subclasses check it before each callback.
	 */
	public void setAnswerClickListener(AnswerClickListener listener) {
		this.answerListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
	}
}
