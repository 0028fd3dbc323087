/*
 * Shows a course's question paper as a list, lets the user answer it and submits the answers.
 * initViews picks a TestStatus from the selected course and builds the QuestionPaperModel, the
 * base class loads it through getModel, and onDataLoaded hands the questions and the status to the
 * adapter. Submitting runs isAllAnswered, then buildAnswerParam to make a Base64-encoded JSON
 * array, then postAnswers. On success a SubmitPaperSuccessEvent keyed by the course's video_id is
 * posted and the host activity closes.
 */
package com.lorrorex.courser.fragment.paper;

import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.comment.CourseQuestionAdapter;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.BaseEvent;
import com.lorrorex.courser.bean.SubmitPaperSuccessEvent;
import com.lorrorex.courser.fragment.shared.AbstractMobelBaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.QuestionPaperModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataBaseModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.QuestionInfo;
import com.lorrorex.courser.model.contact.QuestionPaper;
import com.lorrorex.courser.model.contact.TestStatus;
import com.lorrorex.courser.network.ApiRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题
 */
public class QuestionPaperFragment extends AbstractMobelBaseFragment<QuestionPaper> {
    private static final String TAG = QuestionPaperFragment.class.getSimpleName();

    /** 每道题列表 */
    ListView questionListView;
    CourseQuestionAdapter adapter;
    /**
     * Null when no course was selected, because only initViews creates it; every method reading
     * paperModel.getResult() expects a loaded model.
     */
    private QuestionPaperModel paperModel;

    private Course course;
    private boolean restartTest;
    TestStatus testStatus = TestStatus.Init;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are copied from the shared GlobalData singleton at creation, so later
        // changes there do not reach this fragment.
        course = GlobalData.getInstance().getSelectedCourse();
        restartTest = GlobalData.getInstance().isRestartTest();
        super.onCreate(savedInstanceState);
    }

    /** 刷新list列表 */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 看之前用户有没有答过题
     */
    public boolean hasUserAnswer() {
        // Returns true at the first question that holds any answer; null entries and types other
        // than 1, 2 and 3 are skipped, and a null or empty list gives false. A discarded photo
        // question never counts, even with an image url.
        List<QuestionInfo> questions = paperModel.getResult().questions;
        if (questions != null && questions.size() != 0) {
            for (QuestionInfo info : questions) {
                if (info == null) {
                    continue;
                }
                // 题型 1、2 为选择题，3 为拍照作答
                if (info.question_type == 1
                        || info.question_type == 2) {
                    if (info.user_answer != null && info.user_answer.size() > 0) {
                        return true;
                    }
                } else {
                    if (info.question_type == 3) {
                        if (info.isDiscarded == false) {
                            if (info.user_answer_image != null && !TextUtils.isEmpty(info.user_answer_image.url)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected boolean isEventMatched(BaseEvent event) {
        // The event key is compared with the video_id as a string, so video_id 42 matches only key
        // "42"; a null event or a missing course never matches.
        return event != null && course != null && String.valueOf(course.video_id).equals(event.getEventKey());
    }

    @Override
    protected void onDataLoaded() {
        // Each load replaces the adapter's questions and sends the current testStatus with them.
        adapter.setQuestions(paperModel.getResult().questions, testStatus);
    }

    @Override
    protected void setupErrorView(ViewGroup containerView) {
        super.setupErrorView(containerView);
        // The list and adapter are created here, not in initViews; the adapter must exist before
        // onDataLoaded or refreshList run.
        questionListView = (ListView) containerView.findViewById(R.id.coursequestion_listview);
        adapter = new CourseQuestionAdapter(getHostActivity());
        questionListView.setAdapter(adapter);
        questionListView.setOnItemClickListener(new QuestionItemClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_paper_questionpaperfragment;
    }

    @Override
    protected void initViews() {
        // With no course, testStatus stays Init and paperModel stays null.
        if (course != null) {
            if (restartTest) {
                testStatus = TestStatus.Init;
            } else {
                // marked is checked before tested, so a course that is both marked and tested gets
                // Finished; restartTest overrides both with Init.
                if (course.marked) {
                    testStatus = TestStatus.Finished;
                } else if (course.tested) {
                    testStatus = TestStatus.Submit;
                } else {
                    testStatus = TestStatus.Init;
                }
            }

            paperModel = new QuestionPaperModel();
            paperModel.setCourseId(course.video_id);
            paperModel.setRestartTest(restartTest);
            paperModel.setCurrentStatus(testStatus);
        }
    }

    @Override
    protected LoadDataBaseModel<QuestionPaper> getModel() {
        return paperModel;
    }

    /** 创建提交数据 */
    private String buildAnswerParam() {
        // Each non-null question becomes one JSON object, and unanswered questions still appear
        // with only question_id. For example, choice question 5 answered A gives
        // [{"question_id":5,"user_answer":["A"]}], which is then Base64-encoded.
        List<QuestionInfo> questions = paperModel.getResult().questions;
        if (questions != null && questions.size() != 0) {
            JSONArray jsonArray = new JSONArray();
            for (QuestionInfo info : questions) {
                if (info == null) {
                    continue;
                }
                JSONObject jsonObj = new JSONObject();
                try {
                    // putOpt skips null values, so a null question_id or image field is left out
                    // of the object instead of being written as null.
                    jsonObj.putOpt("question_id", info.question_id);
                    if (info.question_type == 1
                            || info.question_type == 2) {
                        if (info.user_answer != null && info.user_answer.size() > 0) {
                            JSONArray userAnswerArray = new JSONArray();
                            for (String answer : info.user_answer) {
                                userAnswerArray.put(answer);
                            }
                            jsonObj.putOpt("user_answer", userAnswerArray);
                        }
                    } else {
                        if (info.question_type == 3) {
                            if (info.user_answer_image != null && !TextUtils.isEmpty(info.user_answer_image.url)) {
                                JSONObject submitPhotoObj = new JSONObject();
                                submitPhotoObj.putOpt("url", info.user_answer_image.url);
                                submitPhotoObj.putOpt("height", info.user_answer_image.height);
                                submitPhotoObj.putOpt("width", info.user_answer_image.width);
                                jsonObj.putOpt("user_answer", submitPhotoObj);
                            }
                        }
                    }
                    jsonArray.put(jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String answer = jsonArray.toString();
            if (TextUtils.isEmpty(answer) == false) {
                if (MyLogger.isDebug)
                    MyLogger.d(TAG, "answer==" + answer);
                // Base64.DEFAULT output includes line breaks; this encoded string is what gets
                // sent as the answers parameter.
                answer = Base64.encodeToString(answer.getBytes(), Base64.DEFAULT);
            } else {
                answer = null;
            }
            return answer;
        }
        // Null when there are no questions, and submitAnswers then sends nothing.
        return null;
    }

    /** 答案是否填完了 */
    private boolean isAllAnswered() {
        // Stricter than hasUserAnswer: every question must be answered, and a null entry fails the
        // check instead of being skipped. Discarded photo questions and types other than 1, 2 and
        // 3 pass without an answer, and an empty or null list returns false.
        List<QuestionInfo> questions = paperModel.getResult().questions;

        if (questions != null && questions.size() != 0) {
            for (QuestionInfo info : questions) {
                if (info == null) {
                    return false;
                }
                if (info.question_type == 1
                        || info.question_type == 2) {
                    if (info.user_answer == null || info.user_answer.size() == 0) {
                        return false;
                    }
                } else {
                    if (info.question_type == 3) {
                        if (info.isDiscarded == false) {
                            if (info.user_answer_image == null || TextUtils.isEmpty(info.user_answer_image.url)) {
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /** 提交答案 */
    final void submitAnswers() {
        // Completeness is checked before the payload is built, so an incomplete paper only shows a
        // toast and sends no request.
        if (isAllAnswered() == false) {
            showToast("题目还没有完成哦~", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        String answers = buildAnswerParam();
        if (MyLogger.isDebug)
            MyLogger.d(TAG, "answer==" + answers);
        if (TextUtils.isEmpty(answers) == false) {
            postAnswers(answers);
        }
    }

    private void postAnswers(String answers) {
        SubmitSuccessListener resp = new SubmitSuccessListener(this);
        SubmitErrorListener err = new SubmitErrorListener(this);
        // The upload URL takes the course's video_id and the current session id; course is
        // non-null whenever paperModel was created.
        String url = String.format(ApiUrls.questionUploadPaperUrl, course.video_id, SignInUser.getInstance().getSessionId());
        ApiRequest request = new ApiRequest(Request.Method.POST, url, resp, err);
        request.addParam("answers", answers);
        RequestManager.send(request, this);
    }


    final void onSubmitSuccess() {
        if (course != null) {
            // The key is the same video_id string that isEventMatched compares, so listeners for
            // this course can match the event.
            EventBus.getDefault().post(SubmitPaperSuccessEvent.build(String.valueOf(course.video_id)));
        }
        // The host activity closes even when course is null and no event was posted.
        getHostActivity().finish();

    }


    final void onSubmitFailure() {
        // Only a toast is shown; the answers stay in the question objects, so the user can submit
        // again.
        showToast("上传答案失败", ToastManager.TOAST_TYPE.ERROR);
    }
}
