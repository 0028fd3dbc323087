/*
 * Screen where a user rates a course with stars and writes a comment, then posts it to the server.
 * publish() checks the connection, the length limit and a minimum length for one-star ratings. It
 * then fills postData and sends a POST through Volley, with PublishResponseListener and
 * PublishErrorListener calling back into onPublishSuccess or onPublishFailed. A PublishState value
 * and the canPublish flag together block double submission while a request is in flight. After a
 * failure, the next publish takes the retry path.
 */
package com.lorrorex.courser.fragment.course;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.CourseEvaluatePostData;
import com.lorrorex.courser.model.contact.CourseEvaluateReplyData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager.TOAST_TYPE;
import com.lorrorex.courser.view.shared.StarView;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import java.util.HashMap;

/**
 * 课程评论填写界面
 */
public class CourseEvaluateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Posting is the only state in which setState leaves canPublish unchanged, so it stays false
     * until a callback moves the state on.
     */
    public enum PublishState {
        Init, Posting, PostFailed, PostCompleted
    }

    /**
     * Server status codes that onPublishFailed maps to the forbidden-words message; any other code
     * gets the generic failure message.
     */
    private static final int ERROR_FORBIDDEN_WORDS_CODE = 64;
    private static final int ERROR_FORBIDDEN_WORDS_ALT_CODE = 65;
    private static final int ERROR_UNKNOWN = -1;

    private static final int RESULT_SUCCESS = 0;

    /**
     * A star score equal to this value requires the comment to reach minLength characters before
     * publishing.
     */
    private static int MIN_SCORE = 1;

    private String courseName;
    private String courseCoverUrl;
    private String teacherName;
    private int teacherId;
    private int courseId;

    private com.lorrorex.courser.model.contact.CourseEvaluatePostData postData;
    private StarView starView;
    private TextView courseNameView, teacherNameView;
    TextView charCountView;
    private EditText contentInput;

    private View publishButton, publishButtonContainer;
    private View backContainer;

    /**
     * Gate against double taps: publish() clears it before sending, and setState restores it on
     * every state except Posting.
     */
    private boolean canPublish = true;
    private PublishState state = PublishState.Init;
    /**
     * Records the last failure class: 64 or 65 for forbidden words, -1 for anything else, 0 before
     * any failure.
     */
    private int failCode = 0;

    /**
     * Package-visible because CharCountWatcher reads it. initViews overrides it to 500 for
     * teachers and 140 for others.
     */
    int maxLength = 140;
    private int minLength = 15;

    private View rootView;

    Dialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = PublishState.Init;
        this.failCode = 0;
        // courseId stays -1 when no arguments are supplied, and that value is sent as vid.
        this.courseId = -1;
        if (getArguments() != null) {
            this.courseId = getArguments().getInt("courseId", -1);
            this.courseName = getArguments().getString("courseTitle", "");
            this.courseCoverUrl = getArguments().getString("courseCoverURL");
            this.teacherName = getArguments().getString("teacherName", "");
            this.teacherId = getArguments().getInt("teacherID", -1);

        }
        postData = new com.lorrorex.courser.model.contact.CourseEvaluatePostData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container does not apply layout params from
        // the root's attributes.
        this.rootView = inflater.inflate(R.layout.fragment_course_evaluate_fragment, null);
        initViews(rootView);
        // Must run after initViews, since it writes into the name views that initViews looks up.
        fillCourseInfo();
        return rootView;
    }

    private void fillCourseInfo() {
        if (rootView != null) {
            courseNameView.setText(courseName);
            teacherNameView.setText(teacherName);

        }
    }

    private void initViews(View rootView) {
        SignInUser signInUser = SignInUser.getInstance();
        if (signInUser.isTeacher()) {
            maxLength = 500;
        } else {
            maxLength = 140;
        }
        starView = (StarView) rootView.findViewById(R.id.course_evaluate_star_container);
        courseNameView = (TextView) rootView.findViewById(R.id.course_name_text);
        teacherNameView = (TextView) rootView.findViewById(R.id.course_teacher_name_text);

        contentInput = (EditText) rootView.findViewById(R.id.publish_content_input);
        charCountView = (TextView) rootView.findViewById(R.id.text_input_char_num);
        publishButton = rootView.findViewById(R.id.header_publish_btn);
        publishButtonContainer = rootView.findViewById(R.id.header_publish_btn_container);
        backContainer = rootView.findViewById(R.id.header_back_container);

        backContainer.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        publishButtonContainer.setOnClickListener(this);
        contentInput.setOnEditorActionListener(editorActionListener);
        contentInput.addTextChangedListener(textWatcher);

        starView.setDrawables(R.drawable.course_evaluate_star, R.drawable.course_evaluate_greystar);
        // The score is set to 1 and then to 5, so the form starts at five stars.
        starView.setScore(1);
        starView.setClickable(true);
        starView.setScore(5);
        // 显示字符数
        charCountView.setText("" + maxLength);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_publish_btn:
            case R.id.header_publish_btn_container:
                publish();
                break;
            case R.id.header_back_container:
                showDiscardDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Built when the fragment is constructed, so the watcher already holds this fragment when
     * initViews attaches it.
     */
    private TextWatcher textWatcher = new CharCountWatcher(this);

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            /* 判断是否是发送键 */
            if (actionId == EditorInfo.IME_ACTION_SEND && v.getId() == R.id.publish_content_input) {
                publish();
                return true;
            }
            return false;
        }
    };

    /**
     * 显示丢弃当前意见弹层
     */
    private void showDiscardDialog() {
        Context context = getActivity();
        // Only the Ok button acts: it resets the state to Init and finishes the host activity,
        // dropping the draft.
        CustomDialog dlg = DialogUtils.dialogMessage(context, context.getString(R.string.course_evaluator_publish_discard_content_confirm), null, new CustomDialog.CustomDialogListener() {
            @Override
            public void onButtonClick(CustomDialog.DialogButton btn) {
                switch (btn) {
                    case Ok: {
                        setState(PublishState.Init);
                        getActivity().finish();
                    }
                        break;
                    default:
                        break;
                }
            }
        });
        // Back presses and outside touches cannot dismiss the dialog, so the user must pick a
        // button.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        showDiscardDialog();
        return true;
    }

    private void publish() {
        // Ignored while a post is in flight, because canPublish is false between sending and the
        // Posting state ending.
        if (!canPublish) {
            return;
        }
        // 提交评论到服务器.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showToast(R.string.no_internet_available, TOAST_TYPE.ERROR);
            return;
        }else if(contentInput.length() > maxLength){

            showToast(String.format(getContext().getString(R.string.course_evaluator_publish_content_error_meet_limit), maxLength), TOAST_TYPE.ATTENTION);
            return;
        }
        // The score is cast to int before comparing, which drops any fraction. With a one-star
        // score, a comment that has 14 non-blank characters after trimming fails the 15-character
        // minimum, shows a dialog and stops. Scores above one skip this check, even with empty
        // content.
        if ((int) starView.getScore() == MIN_SCORE) {
            // 获取评论内容
            String content = "";
            if (contentInput != null) {
                content = contentInput.getText().toString();
            }
            if (!TextUtils.isEmpty(content) && content.trim().length() >= minLength) {

            } else {
                // 如果不满minLength个字符，那么不能发布，返回并提示minLength个字符限制。
                DialogUtils.dialogTilMessage(getActivity(), getResources().getString(R.string.course_evaluator_publish_content_limit), "");
                return;
            }
        }

        // 当前能评论
        // 点击后显示Loading
        canPublish = false;
        loadingDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(true, getResources().getString(R.string.course_evaluator_publish_content_waiting));

        // After a failed post, fillPostData runs first and publishRetry skips refilling. Both
        // branches therefore send data read from the current input.
        if (state == PublishState.PostFailed) {
            fillPostData();
            publishRetry();
        } else {
            publishNew();
        }
    }

    private void fillPostData() {
        // Content is trimmed, and content made only of characters that StringUtils.isAllIllegal
        // rejects is sent as empty.
        if ((contentInput != null) && (contentInput.length() > 0)) {
            postData.content = contentInput.getText().toString().trim();
            // 内容全由非法字符组成时，按空内容提交
            if (StringUtils.isAllIllegal(postData.content)) {
                postData.content = "";
            }
        } else {
            postData.content = "";
        }
        // The session id is concatenated with an empty string so the sid field holds a String
        // whatever type getSessionId returns.
        postData.sid = SignInUser.getInstance().getSessionId() + "";
        postData.vid = this.courseId;
        postData.grade = (int) this.starView.getScore();
    }

    private void publishNew() {
        setState(PublishState.Posting);
        fillPostData();
        sendPostRequest();
    }

    private void publishRetry() {
        setState(PublishState.Posting);
        sendPostRequest();
    }

    /**
     * All four fields from postData are sent as string form parameters, with vid and grade
     * converted by String.valueOf.
     */
    private void sendPostRequest() {
        // 上传数据
        Context context = this.getActivity();

        Response.Listener<CourseEvaluateReplyData> listener = new PublishResponseListener(this, context);
        Response.ErrorListener errorListener = new PublishErrorListener(this);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", postData.content);
        params.put("sid", postData.sid);
        params.put("vid", String.valueOf(postData.vid));
        params.put("grade", String.valueOf(postData.grade));

        String url = String.format(ApiUrls.commentSaveUrl);
        GsonRequest request = new GsonRequest(Request.Method.POST, url, com.lorrorex.courser.model.contact.CourseEvaluateReplyData.class, params, listener, errorListener);
        RequestManager.add(request, this);
    }

    private void resetState() {
        setState(PublishState.Init);
    }

    /**
     * The state passes through PostCompleted and then back to Init, so canPublish is true again
     * before the activity is finished.
     */
    void onPublishSuccess(CourseEvaluateReplyData response) {
        setState(PublishState.PostCompleted);

        // 显示发布成功
        showToast(R.string.course_evaluator_publish_content_post_success, TOAST_TYPE.DONE);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // 重置状态
        resetState();

        // 退出当前界面
        if (this != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    /**
     * Marks the post as failed, which re-enables publishing and routes the next publish() through
     * the retry branch. The loading dialog is closed before the message is shown.
     */
    void onPublishFailed(int code) {
        setState(PublishState.PostFailed);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // Codes 64 and 65 show the forbidden-words toast and return early, so the generic failure
        // toast below is not shown as well.
        switch (code) {
            case ERROR_FORBIDDEN_WORDS_CODE: // 包含敏感词汇
                showToast(R.string.course_evaluator_publish_content_error_contain_forbidden_words, TOAST_TYPE.ERROR);
                failCode = ERROR_FORBIDDEN_WORDS_CODE;
                return;
            case ERROR_FORBIDDEN_WORDS_ALT_CODE:
                showToast(R.string.course_evaluator_publish_content_error_contain_forbidden_words, TOAST_TYPE.ERROR);
                failCode = ERROR_FORBIDDEN_WORDS_ALT_CODE;
                return;
            default:
                break;
        }

        showToast(R.string.course_evaluator_publish_content_post_failed, TOAST_TYPE.ERROR);
        failCode = ERROR_UNKNOWN;
    }

    /**
     * When the input is missing, the publish button is disabled. Otherwise only the counter view
     * is enabled or disabled, depending on whether the length exceeds maxLength.
     */
    final void refreshPublishEnabled() {

        if (contentInput == null) {
            publishButton.setEnabled(false);

        } else if (contentInput.length() > maxLength) {
            // 输入字数超过限制，无法发送
            charCountView.setEnabled(false);
        } else {
            charCountView.setEnabled(true);
        }
    }

    /**
     * Called by this fragment and by PublishResponseListener. After the state is stored,
     * canPublish becomes true for every state except Posting.
     */
    void setState(PublishState state) {
        if (this.state != state) {
            this.state = state;
        }

        switch (this.state) {
            case Init:
            case PostFailed:
            case PostCompleted:
                canPublish = true;
                break;
            case Posting:
            default:
                break;
        }
    }

    /**
     * peekDecorView returns null if the window has no decor view yet, and in that case there is no
     * window token to hide the keyboard from.
     */
    @Override
    public void hideSoftInput() {
        // 隐藏键盘
        View decorView = getHostActivity().getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }
}
