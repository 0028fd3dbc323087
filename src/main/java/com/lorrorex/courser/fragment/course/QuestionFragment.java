/*
 * One page of a course test pager: builds the view for a single question, or for the submit or
 * progress page, from the question, its index and the test status. QuestionInfo.getType decides
 * which card class is created, and each card is filled with the data it needs. The values live
 * only in fields set by newInstance, so nothing is read from or written to the arguments Bundle or
 * the saved state.
 */
package com.lorrorex.courser.fragment.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.contact.QuestionInfo;
import com.lorrorex.courser.model.contact.TestStatus;
import com.lorrorex.courser.view.course.CourseQuestionAndAnswerAnalysisCard;
import com.lorrorex.courser.view.course.CourseQuestionAndAnswerCard;
import com.lorrorex.courser.view.course.CourseQuestionChoiceAnalysisCard;
import com.lorrorex.courser.view.course.CourseQuestionChoiceCard;
import com.lorrorex.courser.view.course.CourseQuestionProgressView;
import com.lorrorex.courser.view.course.CourseQuestionSubmitView;

public final class QuestionFragment extends BaseFragment {
    private QuestionInfo questionInfo;
    private int index;
    private TestStatus testStatus;

    private View rootView;

    /**
     * 生成一个实例
     */
    public static QuestionFragment newInstance(QuestionInfo question, int index, TestStatus testStatus) {
        // The question, index and status are assigned straight to fields rather than put in a
        // Bundle, so the fragment depends on being created through this method.
        QuestionFragment uf = new QuestionFragment();
        uf.questionInfo = question;
        uf.index = index;
        uf.testStatus = testStatus;
        return uf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new card is built on every onCreateView, and getRootView returns null until the first
        // call.
        rootView = createCard(this.questionInfo, this.index);
        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The type code from QuestionInfo.getType selects the view. 0 gives a choice card with its
     * stub hidden, 1 gives a question-and-answer card, and 2 and 3 give their analysis cards. 4
     * inflates the submit view, and 5 or any other value inflates the progress view fed with
     * testStatus. Only the question cards receive the question and index.
     */
    private View createCard(QuestionInfo question, int index) {

        View card;
        int type = QuestionInfo.getType(question, testStatus);

        if (type == 0) {
            card = new CourseQuestionChoiceCard(this.getHostActivity());
            ((CourseQuestionChoiceCard) card).setQuestion(question, index);
            ((CourseQuestionChoiceCard) card).setStubVisibility(View.GONE);
        } else if (type == 1) {
            card = new CourseQuestionAndAnswerCard(this.getHostActivity());
            ((CourseQuestionAndAnswerCard) card).setQuestion(question, index);
        } else if (type == 4) {
            card = (CourseQuestionSubmitView) View.inflate(this.getHostActivity(), R.layout.view_course_coursequestionsubmitview, null);
        } else if (type == 2) {
            card = new CourseQuestionChoiceAnalysisCard(this.getHostActivity());
            ((CourseQuestionChoiceAnalysisCard) card).setQuestion(question, index);
        } else if (type == 3) {
            card = new CourseQuestionAndAnswerAnalysisCard(this.getHostActivity());
            ((CourseQuestionAndAnswerAnalysisCard) card).setQuestion(question, index);
        } else if (type == 5) {
            card = (CourseQuestionProgressView) View.inflate(this.getHostActivity(), R.layout.view_course_coursequestionprogressview, null);
            ((CourseQuestionProgressView) card).setData(this.testStatus);

        } else {
            card = (CourseQuestionProgressView) View.inflate(this.getHostActivity(), R.layout.view_course_coursequestionprogressview, null);
            ((CourseQuestionProgressView) card).setData(this.testStatus);
        }
        return card;
    }

}
