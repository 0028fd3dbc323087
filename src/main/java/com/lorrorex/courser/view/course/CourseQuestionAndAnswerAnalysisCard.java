/*
 * A question card that adds an answer image and an analysis image below the question content drawn
 * by BaseCourseQuestionCard. initStub inflates this card's layout into the base stub and gives
 * each image its own QuestionAnalysisClickListener bound to this card. updateContentImage runs the
 * base update first, then fills both images. The answer area shows assistant_answer if it has a
 * url, else user_answer_image, else a no-image text. The analysis area is shown only when
 * question_analysis has a url. Each image's height is set by AppUtils.updateImageHeight from the
 * image's own width and height before loading.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

import org.apache.http.util.TextUtils;

public class CourseQuestionAndAnswerAnalysisCard extends
		BaseCourseQuestionCard {
	private View checkContainer;
	private DynamicHeightImageView checkAnswerImage;
	private View analysisContainer;
	private DynamicHeightImageView analysisImage;
	private TextView noImageText;

	public CourseQuestionAndAnswerAnalysisCard(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public CourseQuestionAndAnswerAnalysisCard(Context context) {
		super(context);
	}

	@Override
	protected void initStub(ViewStub viewStub) {
		// With a null stub every field stays null. updateContentImage would then fail on them as
		// soon as a question is set.
		if (viewStub != null) {
			viewStub.setLayoutResource(R.layout.view_course_coursequestionandansweranalysiscard);
			View rootView = viewStub.inflate();
			checkContainer = rootView.findViewById(R.id.questionandansweranalysis_check_container);
			checkAnswerImage = (DynamicHeightImageView)rootView.findViewById(R.id.questionandansweranalysis_check_answer);
			analysisContainer = rootView.findViewById(R.id.questionandansweranalysis_answer_analysis_container);
			analysisImage = (DynamicHeightImageView)rootView.findViewById(R.id.questionandansweranalysis_answer_analysis_imageview);
			noImageText = (TextView)rootView.findViewById(R.id.choiceanalysis_check_no_image);
			analysisImage.setOnClickListener(new QuestionAnalysisClickListener(this));//答案解析
			checkAnswerImage.setOnClickListener(new QuestionAnalysisClickListener(this));//查看答案
		}
	}

	@Override
	protected void updateContentImage() {
		super.updateContentImage();
		// With no question, only the base content is updated and both areas keep their previous
		// state.
		if (question != null) {
			if (question.assistant_answer != null
					&& !TextUtils.isEmpty(question.assistant_answer.url)) {
				checkContainer.setVisibility(View.GONE);
				AppUtils.updateImageHeight(checkAnswerImage,
						question.assistant_answer.width,
						question.assistant_answer.height, 0.4f);
				checkContainer.setVisibility(View.VISIBLE);
				ImageRender.getInstance().setImage(checkAnswerImage,question.assistant_answer.url,
						R.color.white);
				noImageText.setVisibility(View.GONE);
			} else if(question.user_answer_image != null && !TextUtils.isEmpty(question.user_answer_image.url)){
				checkContainer.setVisibility(View.GONE);
				AppUtils.updateImageHeight(checkAnswerImage,
						question.user_answer_image.width,
						question.user_answer_image.height,
						0.4f);
				checkContainer.setVisibility(View.VISIBLE);
				ImageRender.getInstance().setImage(checkAnswerImage,question.user_answer_image.url,
						R.color.white);
				noImageText.setVisibility(View.GONE);
			}else {
				noImageText.setVisibility(View.VISIBLE);
				checkContainer.setVisibility(View.GONE);
			}
			// The analysis area is decided separately from the answer area, so either one can
			// appear without the other.
			if (question.question_analysis != null
					&& !TextUtils.isEmpty(question.question_analysis.url)) {
				AppUtils.updateImageHeight(analysisImage,
						question.question_analysis.width,
						
						question.question_analysis.height, 0.4f);
				analysisContainer.setVisibility(View.VISIBLE);
				ImageRender.getInstance().setImage(analysisImage,question.question_analysis.url,
						R.color.white);
			} else {
				analysisContainer.setVisibility(View.GONE);
			}
		}
	}
}
