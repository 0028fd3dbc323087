/*
 * Renders a quiz as one row per question plus a trailing row for submitting or showing progress.
 * Each row's view is chosen from the question kind and the quiz's TestStatus. getItemViewType maps
 * a position to one of seven type constants, and getView creates or reuses the matching card and
 * binds the question with its 1-based number. Changing the status through setStatus or
 * setQuestions rebinds every row, so all questions switch between answering cards and analysis
 * cards in one pass.
 */
package com.lorrorex.courser.adapter.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.QuestionInfo;
import com.lorrorex.courser.model.contact.TestStatus;
import com.lorrorex.courser.view.course.CourseQuestionAndAnswerAnalysisCard;
import com.lorrorex.courser.view.course.CourseQuestionAndAnswerCard;
import com.lorrorex.courser.view.course.CourseQuestionChoiceAnalysisCard;
import com.lorrorex.courser.view.course.CourseQuestionChoiceCard;
import com.lorrorex.courser.view.course.CourseQuestionProgressView;
import com.lorrorex.courser.view.course.CourseQuestionSubmitView;

import java.util.List;

public class CourseQuestionAdapter extends BaseAdapter {

    /**
     * Values 0 to 6; getViewTypeCount returns 7, and every type returned must stay below that.
     */
    private static final int TYPE_CHOICE = 0;
    private static final int TYPE_ANSWER = 1;
    private static final int TYPE_CHOICE_ANALYSIS = 2;
    private static final int TYPE_ANSWER_ANALYSIS = 3;
    private static final int TYPE_SUBMIT_VIEW = 4;
    private static final int TYPE_PROGRESS_SUBMIT = 5;
    private static final int TYPE_PROGRESS_FINISHED = 6;

    private Context context;
    private List<QuestionInfo> questions;
    private TestStatus status;

    public CourseQuestionAdapter(Context context) {
        this.status = TestStatus.Init;
        this.context = context;
    }

    public void setQuestions(List<QuestionInfo> questions, TestStatus status) {
        this.questions = questions;
        this.status = status;
        notifyDataSetChanged();
    }

    public void setStatus(TestStatus status) {

        // Setting the same status again skips the refresh.
        if (this.status != status) {
            this.status = status;
            notifyDataSetChanged();
        }
    }

    // One extra row at the end for the submit/progress view
    @Override
    public int getCount() {
        // Example: 5 questions give 6 rows, the sixth being the submit or progress row. With no
        // list there are 0 rows, not even the trailing one.
        return questions == null ? 0 : questions.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    public QuestionInfo getQuestion(int position) {
        // The trailing row's position equals the list size, so it gets null here.
        return questions == null || position >= questions.size() ? null : questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The last row's type comes from the status alone: Init shows the submit view, while
        // Submit and Finished show progress.
        if (position == getCount() - 1) {
            switch (status) {
                case Init:
                    return TYPE_SUBMIT_VIEW;

                case Submit:
                    return TYPE_PROGRESS_SUBMIT;

                case Finished:
                    return TYPE_PROGRESS_FINISHED;
            }
        }

        // A status outside the three cases falls through to here, where the trailing row's null
        // question is treated as a choice row.
        QuestionInfo info = getQuestion(position);

        // Question types 1 and 2, and a missing question, use choice cards; type 3 uses the answer
        // card; any other value falls back to choice cards.
        if (info == null || info.question_type == 1 || info.question_type == 2) {
            // Before submission (Init or no status) the answering card is shown; any later status
            // switches to the analysis card.
            if (status == null || status == TestStatus.Init) {
                type = TYPE_CHOICE;
            } else {
                type = TYPE_CHOICE_ANALYSIS;
            }
        } else if (info != null && info.question_type == 3) {
            if (status == null || status == TestStatus.Init) {
                type = TYPE_ANSWER;
            } else {
                type = TYPE_ANSWER_ANALYSIS;
            }
        } else {
            if (status == TestStatus.Init) {
                type = TYPE_CHOICE;
            } else {
                type = TYPE_CHOICE_ANALYSIS;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemType = getItemViewType(position);
        View curView;
        // Numbers shown to the user start at 1, so row 0 is question 1.
        int titleNum = position + 1;
        if (itemType == TYPE_CHOICE) {
            // Each branch reuses convertView only if it is already the required class and
            // otherwise builds a new card, so a recycled row of another type is never cast to the
            // wrong class.
            if (convertView != null && convertView instanceof CourseQuestionChoiceCard) {
                curView = (CourseQuestionChoiceCard) convertView;
            } else {
                curView = new CourseQuestionChoiceCard(context);
            }
            ((CourseQuestionChoiceCard) curView).setQuestion(getQuestion(position), titleNum);
        } else if (itemType == TYPE_ANSWER) {
            if (convertView != null && convertView instanceof CourseQuestionAndAnswerCard) {
                curView = (CourseQuestionAndAnswerCard) convertView;
            } else {
                curView = new CourseQuestionAndAnswerCard(context);
            }
            ((CourseQuestionAndAnswerCard) curView).setQuestion(getQuestion(position), titleNum);
        } else if (itemType == TYPE_SUBMIT_VIEW) {
            if (convertView != null && convertView instanceof CourseQuestionSubmitView) {
                curView = (CourseQuestionSubmitView) convertView;
            } else {
                // The submit view is inflated from its layout and gets no data here.
                curView = (CourseQuestionSubmitView) View.inflate(context, R.layout.view_course_coursequestionsubmitview, null);
            }
        } else if (itemType == TYPE_CHOICE_ANALYSIS) {
            if (convertView != null && convertView instanceof CourseQuestionChoiceAnalysisCard) {
                curView = (CourseQuestionChoiceAnalysisCard) convertView;
            } else {
                curView = new CourseQuestionChoiceAnalysisCard(context);
            }
            ((CourseQuestionChoiceAnalysisCard) curView).setQuestion(getQuestion(position), titleNum);
        } else if (itemType == TYPE_ANSWER_ANALYSIS) {

            if (convertView != null && convertView instanceof CourseQuestionAndAnswerAnalysisCard) {
                curView = (CourseQuestionAndAnswerAnalysisCard) convertView;
            } else {
                curView = new CourseQuestionAndAnswerAnalysisCard(context);
            }
            ((CourseQuestionAndAnswerAnalysisCard) curView).setQuestion(getQuestion(position), titleNum);
        } else {
            // Both progress types use the same view class and are given the current status.
            if (itemType == TYPE_PROGRESS_SUBMIT) {

                if (convertView != null && convertView instanceof CourseQuestionProgressView) {
                    curView = (CourseQuestionProgressView) convertView;
                } else {
                    curView = (CourseQuestionProgressView) View.inflate(context, R.layout.view_course_coursequestionprogressview, null);
                }
                ((CourseQuestionProgressView) curView).setData(status);
            } else {
                if (convertView != null && convertView instanceof CourseQuestionProgressView) {
                    curView = (CourseQuestionProgressView) convertView;
                } else {
                    curView = (CourseQuestionProgressView) View.inflate(context, R.layout.view_course_coursequestionprogressview, null);
                }
                ((CourseQuestionProgressView) curView).setData(status);
            }
        }
        return curView;
    }
}
