/*
 * Shows the result of a choice question: the correct letters, the learner's letters or a no-answer
 * notice, and an optional analysis image. updateContentImage runs after the base card's update. It
 * compares the two answer lists with isAnswerCorrect and formats each through joinAnswers. It then
 * shows one of three states: correct (only the correct container), wrong with an answer (the user
 * answer container in a fixed colour), or unanswered (the no-answer view). The analysis image is
 * loaded through ImageRender, and clicking it goes to AnalysisImageClickListener.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

import java.util.Collections;
import java.util.List;

import org.apache.http.util.TextUtils;

public class CourseQuestionChoiceAnalysisCard extends BaseCourseQuestionCard {
    private View noAnswerView;
    private View userAnswerContainer;
    private View correctContainer;
    private TextView answerText;
    private TextView correctAnswerText;
    private View analysisContainer;
    private DynamicHeightImageView analysisImage;

    public CourseQuestionChoiceAnalysisCard(Context context) {
        super(context);
    }

    public CourseQuestionChoiceAnalysisCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initStub(ViewStub stub) {
        if (null != stub) {
            stub.setLayoutResource(R.layout.view_course_coursequestionchoiceanalysiscard);
            View info = stub.inflate();
            answerText = (TextView) info.findViewById(R.id.choiceanalysis_check_answer);
            correctAnswerText = (TextView) info
                    .findViewById(R.id.choiceanalysis_check_correct_answer);
            analysisContainer = info
                    .findViewById(R.id.choiceanalysis_answer_analysis_container);
            analysisImage = (DynamicHeightImageView) info
                    .findViewById(R.id.choiceanalysis_answer_analysis_imageview);
            noAnswerView = info.findViewById(R.id.choiceanalysis_check_no_answer);
            userAnswerContainer = info.findViewById(R.id.choiceanalysis_check_user_answer_container);
            correctContainer = info.findViewById(R.id.choiceanalysis_check_user_answer_correct_container);
            analysisImage.setOnClickListener(new AnalysisImageClickListener(this));
        }
    }

    @Override
    protected void updateContentImage() {
        super.updateContentImage();
        if(null != question) {
            // Correctness is computed before joinAnswers sorts the lists in place; isAnswerCorrect
            // ignores order anyway.
            boolean isCorrect = isAnswerCorrect();
            String userAnswer = joinAnswers(question.user_answer);
            String questionAnswer = joinAnswers(question.question_answer);
            correctAnswerText.setText(questionAnswer);
            if (isCorrect) {
                correctContainer.setVisibility(View.VISIBLE);
                userAnswerContainer.setVisibility(View.GONE);
                // answerText is filled in the correct state too, using the selected-title colour
                // instead of the wrong-answer colour.
                answerText.setText(userAnswer);
                answerText.setTextColor(getResources().getColor(R.color.course_chater_title_selected_color));
                noAnswerView.setVisibility(View.GONE);
            } else {
                // An empty string from joinAnswers means a null or empty user_answer list, which
                // shows the no-answer view instead of a wrong answer.
                if (!TextUtils.isEmpty(userAnswer)) {
                    answerText.setText(userAnswer);
                    answerText.setTextColor(Color.parseColor("#ff3f3f"));
                    noAnswerView.setVisibility(View.GONE);
                    userAnswerContainer.setVisibility(View.VISIBLE);
                } else {
                    userAnswerContainer.setVisibility(View.GONE);
                    noAnswerView.setVisibility(View.VISIBLE);
                }
                correctContainer.setVisibility(View.GONE);
            }

            // The analysis block appears only when an analysis image with a non-empty URL exists;
            // otherwise the whole container is hidden.
            if(null != question.question_analysis && !TextUtils.isEmpty(question.question_analysis.url)) {
                AppUtils.updateImageHeight(analysisImage, question.question_analysis.width,
                        question.question_analysis.height, 0.4f);
                analysisContainer.setVisibility(View.VISIBLE);
                ImageRender.getInstance().setImage(analysisImage,
                        question.question_analysis.url, R.color.white);
            } else {
                analysisContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when both lists are non-empty, have the same size and every chosen key appears
     * among the correct keys, so order does not matter. For example, user [C, A] against answer
     * [A, C] gives true, while [A] against [A, C] fails the size check.
     */
    private boolean isAnswerCorrect() {
        boolean notEmpty = null != question.user_answer
                && 0 != question.user_answer.size();
        notEmpty = notEmpty
                && null != question.question_answer
                && 0 != question.question_answer.size();
        if (notEmpty
                && question.user_answer.size() == question.question_answer.size()) {
            for (String key : question.user_answer) {
                if (!question.question_answer.contains(key)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns an empty string for a null or empty list; otherwise it returns the keys joined by
     * single spaces with no trailing space, e.g. [C, A] becomes "A C".
     */
    private String joinAnswers(List<String> keys) {
        String ret = "";
        if(null != keys && 0 != keys.size()) {
            // Sorts the caller's list in place, so question.user_answer and
            // question.question_answer themselves end up in ascending order.
            Collections.sort(keys);
            StringBuilder answerBuilder = new StringBuilder();
            int size = keys.size();
            for(int i=0;i<size;i++) {
                answerBuilder.append(keys.get(i));
                if(i<size-1) {
                    answerBuilder.append(" ");
                }
            }
            ret = answerBuilder.toString();
        }
        return ret;
    }
}
