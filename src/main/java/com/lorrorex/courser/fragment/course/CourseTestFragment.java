/*
 * Course test tab that shows whether the selected course's test is unstarted, awaiting marking or
 * marked, plus knowledge-point predictions. The course comes from GlobalData at creation. It is
 * rebound when EventBus delivers a matching data-load or paper-submit event, and it is shared with
 * the button and dialog listeners through package-visible members. bindCourse chooses the state
 * display, and each state then calls bindKnowledge to show or hide the prediction sections.
 * openTest and confirmRetest are the entry points the click and dialog listeners use.
 */
package com.lorrorex.courser.fragment.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.comment.KnowledgeQuestionAdapter;
import com.lorrorex.courser.bean.SubmitPaperSuccessEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.CourseDetailModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.KnowledgeQuestionData;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.InScrollListView;
import com.lorrorex.courser.view.widget.ProgressWheel;

import java.util.List;

public class CourseTestFragment extends ModelBaseFragment {
    /**
     * Package-visible and replaced on reload events; may be null if no course was selected, and
     * every use checks for that.
     */
    Course course;

    private InScrollListView knowledgeList;
    private View predictContainer;
    private TextView testStateText;
    private TextView yearSituationText;
    private TextView admitProbabilityText;
    private TextView appearProbabilityText;
    private ProgressWheel admitProgress;
    private ImageView startTestButton, retestButton;
    private KnowledgeQuestionAdapter knowledgeAdapter;
    private View progressContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        course = GlobalData.getInstance().getSelectedCourse();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_coursetestfragment, null);
        initViews(view);
        bindCourse(course);
        return view;
    }

    // 课程数据加载完成后，更新course状态
    public void onEvent(LoadDataCompletedEvent event) {
        if (event == null || course == null) {
            return;
        }

        if (!String.valueOf(course.video_id).equals(event.getEventKey())) {
            return;
        }

        switch (event.getType()) {
            default:
                Course newCourse = findCourse();
                if (newCourse != null && course.video_id == newCourse.video_id) {
                    course = newCourse;
                    bindCourse(course);
                }
                break;
        }
    }

    public void onEvent(SubmitPaperSuccessEvent event) {
        if (event == null || course == null) {
            return;
        }

        if (!String.valueOf(course.video_id).equals(event.getEventKey())) {
            return;
        }

        // Submitting a paper sets both flags, and marked wins in bindCourse, so the finished
        // display is shown.
        course.marked = true;
        course.tested = true;
        bindCourse(course);
    }

    /**
     * Signed-out users and a null course always see the start state. Otherwise marked takes
     * priority over tested.
     */
    private void bindCourse(Course course) {
        if ((course == null) || (!SignInUser.getInstance().isSignIn())) {
            // 未登录或无课程时，显示开始评测
            showTestStart(course);
        } else {
            if (course.marked) {
                // 批改完毕状态，显示文案及其对应图标
                showTestFinished(course);
            } else if (course.tested) {
                // 评测完毕状态，显示文案及其对应图标
                showTestMarking(course);
            } else {
                // 未评测状态，显示文案及其对应图标
                showTestStart(course);
            }
        }
    }

    private void showTestStart(Course course) {
        startTestButton.setImageResource(R.drawable.videodetails_test_selector);
        retestButton.setVisibility(View.GONE);
        testStateText.setText(R.string.course_question_completes_evaluation_reward);
        bindKnowledge(course);
    }

    private void showTestMarking(Course course) {
        startTestButton.setImageResource(R.drawable.videodetails_testmarking_selector);
        retestButton.setVisibility(View.VISIBLE);
        testStateText.setText(R.string.course_question_teacher_marking);
        bindKnowledge(course);
    }

    private void showTestFinished(Course course) {
        startTestButton.setImageResource(R.drawable.videodetails_testfininsh_selector);
        retestButton.setVisibility(View.VISIBLE);
        testStateText.setText(R.string.course_question_marked_finish);
        bindKnowledge(course);
    }

    private void initViews(View root) {
        startTestButton = (ImageView) root.findViewById(R.id.coursetestfragment_start_test);
        retestButton = (ImageView) root.findViewById(R.id.coursetestfragment_retest);
        testStateText = (TextView) root.findViewById(R.id.coursetestfragment_test_state);
        predictContainer = root.findViewById(R.id.coursetestfragment_predict_container);
        admitProgress = (ProgressWheel) root.findViewById(R.id.coursetestfragment_progress_admit_probility);
        yearSituationText = (TextView) root.findViewById(R.id.coursetestfragment_this_year_situation);
        admitProbabilityText = (TextView) root.findViewById(R.id.coursetestfragment_admit_probility);
        appearProbabilityText = (TextView) root.findViewById(R.id.coursetestfragment_appear_probability);
        knowledgeList = (InScrollListView) root.findViewById(R.id.coursetestfragment_knowledge_questions);
        progressContainer = root.findViewById(R.id.coursetestfragment_progress_container);
        knowledgeAdapter = new KnowledgeQuestionAdapter(getHostActivity());
        knowledgeList.setAdapter(knowledgeAdapter);
        // Sets the initial retest visibility before binding; bindCourse in onCreateView sets it
        // again from the same flags and sign-in state.
        if (course != null) {
            if (course.marked || course.tested) {
                retestButton.setVisibility(View.VISIBLE);
            } else {
                retestButton.setVisibility(View.GONE);
            }
        }
        // The retest button and the main test button get different listeners, and both receive
        // this fragment.
        retestButton.setOnClickListener(new StartTestClickListener(this));

        startTestButton.setOnClickListener(new TestToggleClickListener(this));

    }

    /**
     * The whole prediction block is hidden only when the question section has nothing to show
     * (empty comment or no questions) and the expect rate is 0 or less. Inside it, the progress
     * part needs a positive rate and an expect comment, and the question list needs a comment and
     * at least one question. For example, a rate of 60 with an expect comment but no questions
     * shows the block and the progress ring, but hides the list.
     */
    private void bindKnowledge(Course course) {
        if (course != null) {

            List<KnowledgeQuestionData> knowledge_questions = course.knowledge_questions;

            if ((TextUtils.isEmpty(course.knowledge_comment) || knowledge_questions == null || knowledge_questions.size() <= 0) && course.knowledge_expect_rate <= 0) {
                predictContainer.setVisibility(View.GONE);
            } else {
                predictContainer.setVisibility(View.VISIBLE);
                if (course.knowledge_expect_rate <= 0 || TextUtils.isEmpty(course.knowledge_expect_comment)) {
                    progressContainer.setVisibility(View.GONE);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                    setAdmitProbability(admitProgress, admitProbabilityText, course.knowledge_expect_rate);
                    appearProbabilityText.setText(course.knowledge_expect_comment);
                }
                if (TextUtils.isEmpty(course.knowledge_comment) || knowledge_questions == null || knowledge_questions.size() <= 0) {
                    knowledgeList.setVisibility(View.GONE);
                    yearSituationText.setVisibility(View.GONE);
                } else {
                    knowledgeList.setVisibility(View.VISIBLE);
                    yearSituationText.setVisibility(View.VISIBLE);
                    knowledgeAdapter.setQuestions(course.knowledge_questions);
                    yearSituationText.setText(course.knowledge_comment);
                }
            }
        } else {
            predictContainer.setVisibility(View.GONE);
        }
    }

    /**
     * A null course does nothing; signed-out users are sent to the login page instead of the test.
     */
    void openTest(boolean isRedo) {
        if (course != null) {
            if (SignInUser.getInstance().isSignIn()) {
                PageNavigator.openCourseQuestion(getHostActivity(), course, isRedo);
            } else {
                PageNavigator.openLoginFromRegister(getHostActivity());
            }
        }
    }

    /**
     * Confirming the dialog reaches openTest(true) through RetestDialogListener.
     */
    final void confirmRetest() {
        final String message = "重新测评将丢失上次评测内容哦~";
        DialogUtils.dialogMessage(getHostActivity(), message, "", "重新做题", "取消", new RetestDialogListener(this));
    }

    /**
     * Dereferences course directly, so callers must have checked it for null first, as onEvent
     * does.
     */
    private Course findCourse() {
        return CourseDetailModel.getInstance().getCourse(course.video_id);
    }

    /**
     * Negative values show "--" with an empty wheel. Other values are turned from a percentage
     * into degrees with integer maths: 75 gives 270, and 33 gives 11880/100 = 118.
     */
    private void setAdmitProbability(ProgressWheel admitProgress, TextView admitProbabilityText, int admitProbability) {
        if (admitProbability < 0) {
            admitProbabilityText.setText("--");
            admitProgress.setProgress(0);
        } else {
            admitProbabilityText.setText(Integer.toString(admitProbability));
            admitProgress.animateProgress(admitProbability * 360 / 100, true);
        }
    }
}
