package com.lorrorex.courser.fragment.paper;

import android.view.View;
import android.widget.AdapterView;

import com.lorrorex.courser.view.course.CourseQuestionSubmitView;

/**
 * The submit row at the end of the paper submits the answers; question rows handle their own
 * taps.
 */
class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final QuestionPaperFragment fragment;

    QuestionItemClickListener(QuestionPaperFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof CourseQuestionSubmitView) {
            fragment.submitAnswers();
        }
    }
}
