/*
 * Screen for writing and posting a star-rated review of an order. onCreate reads the order fields
 * from the arguments. onCreateView inflates the layout, wires the listeners and fills in the
 * title, teacher and price views. The publish button runs submit, which checks the network, the
 * text length and the low-score minimum, shows a loading dialog and posts the form through Volley
 * with reply and error listeners that are handed this fragment. onPostSuccess and onPostError
 * close that dialog and move postStatus, and postStatus together with canPublish keeps a second
 * submit from starting while one is in flight.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.CourseEvaluateReplyData;
import com.lorrorex.courser.model.contact.OrderEvaluatePostData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.StarView;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

import java.util.HashMap;

public class OrderEvaluateFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;

    private StarView starView;
    private TextView titleText;

    private TextView priceText;

    private TextView teacherNameText;

    private EditText contentInput;
    TextView charCountText;

    private View publishButton;
    private View publishButtonContainer;

    private View backContainer;
    private View priceContainer;

    /**
     * Read from the arguments in onCreate; it is -1 when the key is absent, and it is sent as
     * product_id with the review.
     */
    private int orderId;
    private String orderTitle;
    private String orderCoverUrl;
    private String teacherName;
    private boolean isProductOrder = false;
    /**
     * Price in whole units from the arguments; it is -1 when missing, and any value of zero or
     * less is shown as free.
     */
    private int productPrice;

    /**
     * Cleared when a submit starts and set again by setPostStatus for every status except Posting,
     * so taps during a request are ignored.
     */
    private boolean canPublish = true;

    /**
     * Upper bound on review length; initViews resets it to 500 for a signed-in teacher and 140
     * otherwise, and it is also the counter's starting text.
     */
    int maxContentLength = 140;
    /**
     * Trimmed length a review must reach when its score equals requiredGrade.
     */
    private int minContentLength = 15;

    /**
     * Star score, after truncation to int, at which the minimum length applies; with 1, only a
     * one-star review must carry at least minContentLength characters.
     */
    private static int requiredGrade = 1;

    /**
     * Posting is set while a request is out; PostFailed makes the next submit take the resubmit
     * path.
     */
    public enum PostStatus {
        Init, Posting, PostFailed, PostCompleted
    }

    private PostStatus postStatus = PostStatus.Init;

    /**
     * Stored in errorCode after a failure whose code is neither forbidden-words value.
     */
    private static final int NO_ERROR_CODE = -1;
    private static final int DEFAULT_ERROR_CODE = 0;//初始化错误码
    private static final int FORBIDDEN_WORDS_CODE_ONE = 64;//敏感词1
    private static final int FORBIDDEN_WORDS_CODE_TWO = 65;//敏感词2
    /**
     * Last error code kept by onPostError: 64 or 65 for forbidden words, NO_ERROR_CODE for any
     * other failure, and DEFAULT_ERROR_CODE before any failure.
     */
    private int errorCode = DEFAULT_ERROR_CODE;

    /**
     * Form values built by fillPostData and read by sendEvaluate; created once per onCreate and
     * reused across retries.
     */
    private OrderEvaluatePostData postData;

    /**
     * Loading dialog from the latest submit; dismissed on success or failure.
     */
    Dialog progressDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so that a recreated fragment starts with no pending post and no stored error.
        postStatus = PostStatus.Init;
        errorCode = DEFAULT_ERROR_CODE;
        if (getArguments() != null) {
            // Missing numeric keys fall back to -1, so an absent price later reads as free.
            orderId = getArguments().getInt("orderId", -1);
            orderTitle = getArguments().getString("orderTitle", "");
            orderCoverUrl = getArguments().getString("orderCoverURL");
            teacherName = getArguments().getString("teacherName", "");
            isProductOrder = getArguments().getBoolean("order_product_bool", false);
            productPrice = getArguments().getInt("order_product_price", -1);
        }

        postData = new OrderEvaluatePostData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_evaluate_fragment, null);
        initViews(rootView);
        // Runs after initViews because it writes into the views that call looks up.
        bindOrderInfo();
        return rootView;
    }

    private void bindOrderInfo() {
        // Guards against a call before onCreateView has inflated the layout.
        if (rootView == null) {
            return;
        }

        titleText.setText(orderTitle);
        teacherNameText.setText(teacherName);

        // Example: a price of 0 or the -1 default shows the free label; 30 shows ¥30.
        if (productPrice <= 0) {
            priceText.setText("免费");
        } else {
            priceText.setText("¥" + productPrice);
        }

        // The price row is shown only for product orders, though the price text is set either way.
        if (isProductOrder) {
            priceContainer.setVisibility(View.VISIBLE);
        } else {
            priceContainer.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        // Teachers get the longer limit; submit and updatePublishEnabled read this value later.
        if (SignInUser.getInstance().isTeacher()) {
            maxContentLength = 500;
        }
        else {
            maxContentLength = 140;
        }

        starView = (StarView) view.findViewById(R.id.order_evaluate_star_container);
        titleText = (TextView) view.findViewById(R.id.order_name_text);
        teacherNameText = (TextView) view.findViewById(R.id.order_teacher_name_text);
        contentInput = (EditText) view.findViewById(R.id.publish_content_input);
        charCountText = (TextView) view.findViewById(R.id.text_input_char_num);

        publishButton = view.findViewById(R.id.header_publish_btn);
        publishButtonContainer = view.findViewById(R.id.header_publish_btn_container);

        backContainer = view.findViewById(R.id.header_back_container);
        priceContainer = view.findViewById(R.id.procuct_price_ll);
        priceText = (TextView) view.findViewById(R.id.order_procuct_price_text);

        backContainer.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        publishButtonContainer.setOnClickListener(this);
        contentInput.setOnEditorActionListener(editorActionListener);
        contentInput.addTextChangedListener(contentTextWatcher);

        // The score is set twice, and the last call leaves the rating at five stars, so a new
        // review starts at the highest score.
        starView.setStarDrawables(R.drawable.course_evaluate_star, R.drawable.course_evaluate_greystar);
        starView.setScore(1.0F);
        starView.setClickable(true);
        starView.setScore(5.0F);

        // The counter starts at the full limit, e.g. 140 for a student.
        charCountText.setText(maxContentLength + "");
    }

    @Override
    public void onClick(View view) {
        // The button and its container both submit, so a tap anywhere in that header area posts.
        switch (view.getId()) {
            case R.id.header_back_container:
                showDiscardDialog();
                break;
            case R.id.header_publish_btn:
            case R.id.header_publish_btn_container:
                submit();
                break;
            default:
                break;
        }
    }

    private void showDiscardDialog() {
        // Needs the fragment attached, since the activity is the context; the dialog ignores back
        // and outside touches, so it closes only through its own controls.
        Context context = getActivity();
        CustomDialog dialog = DialogUtils.dialogMessage(context,
                context.getString(R.string.course_evaluator_publish_discard_content_confirm),
                null, new OrderEvaluateDialogListener(this));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onBackPressed() {
        hideSoftInput();
        showDiscardDialog();
        return true;
    }

    /*
     * submit
     */
    private void submit() {
        // Ignored while a request is out; see canPublish.
        if (canPublish) {
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
                return;
            } else if (contentInput.length() > maxContentLength) {
                showToast(String.format(getContext().getString(
                                R.string.course_evaluator_publish_content_error_meet_limit),
                        maxContentLength), ToastManager.TOAST_TYPE.ATTENTION);
                return;
            }

            // Truncates the star score, so e.g. 1.5 would count as 1 and trigger the length rule.
            int score = (int) starView.getScore();
            if (score == requiredGrade) {
                String content = "";
                if (contentInput != null) {
                    content = contentInput.getText().toString();
                }
                // Trimmed length counts, so 20 spaces fail; a one-star review shorter than 15
                // characters gets a dialog and nothing is sent.
                if (TextUtils.isEmpty(content) || content.trim().length() < minContentLength) {
                    DialogUtils.dialogTilMessage(getActivity(), getResources().getString(R.string.product_evaluator_publish_content_limit), "");//显示必填字数提示弹框
                    return;
                }
            }

            // Cleared before posting so repeated taps are dropped until a status change re-enables
            // it.
            canPublish = false;

            progressDialog = LoadingDialogManager.getInstance(getHostActivity()).showLoading(
                    true, getResources().getString(R.string.course_evaluator_publish_content_waiting));

            // After a failure the form is rebuilt from the current input before resending, so
            // edits made since the failure are sent.
            if (postStatus == PostStatus.PostFailed) {
                fillPostData();
                resubmitPost();
            } else {
                startPosting();
            }
        }

    }

    /**
     * 填充post所需的数据
     */
    private void fillPostData() {
        // Text that StringUtils.isAllIllegal rejects is sent as an empty string, as is an empty
        // input.
        if (contentInput != null && contentInput.length() > 0) {
            postData.content = contentInput.getText().toString().trim();
            if (StringUtils.isAllIllegal(postData.content)) {
                postData.content = "";
            }
        } else {
            postData.content = "";
        }
        // Session id becomes a string through concatenation.
        postData.sid = SignInUser.getInstance().getSessionId() + "";
        postData.productID = orderId;
        // Grade is the truncated star score, the same value submit checked.
        postData.grade = (int) (starView.getScore());
    }

    /**
     * 开始新的评价请求
     */
    private void startPosting() {
        // Posting is set first, so canPublish stays false during the request.
        setPostStatus(PostStatus.Posting);
        fillPostData();
        sendEvaluate();
    }

    /**
     * 重新发该评价
     */
    private void resubmitPost() {
        // Expects postData to be filled already, as submit does right before this.
        setPostStatus(PostStatus.Posting);
        sendEvaluate();
    }

    private void sendEvaluate() {
        FragmentActivity activity = getActivity();
        OrderEvaluateReplyListener listener = new OrderEvaluateReplyListener(this, activity);
        OrderEvaluateErrorListener errorListener = new OrderEvaluateErrorListener(this);

        // Form fields of the POST body; product_id and grade are sent as decimal strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("content", postData.content);
        params.put("sid", postData.sid);
        params.put("product_id", String.valueOf(postData.productID));
        params.put("grade", String.valueOf(postData.grade));

        String saveEvaluateUrl = String.format(ApiUrls.payCommentSaveUrl);

        // 1 表示 POST 请求
        GsonRequest<CourseEvaluateReplyData> request = new GsonRequest<CourseEvaluateReplyData>(Request.Method.POST,
                saveEvaluateUrl, CourseEvaluateReplyData.class, params, listener, errorListener);
        RequestManager.addRequest(request, this);
    }


    private void resetState() {
        setPostStatus(PostStatus.Init);
    }

    /**
     * 点评成功，更新数据
     */
    void onPostSuccess(CourseEvaluateReplyData responseData) {
        // PostCompleted and then Init through resetState; both re-enable publishing.
        setPostStatus(PostStatus.PostCompleted);
        showToast(R.string.course_evaluator_publish_content_post_success, ToastManager.TOAST_TYPE.DONE);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        resetState();

        // Closes the host activity after success unless it is gone or already finishing.
        if (this != null && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    void onPostError(int errorCode) {
        // PostFailed re-enables publishing and makes the next submit rebuild postData before
        // resending.
        setPostStatus(PostStatus.PostFailed);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        //有敏感字，提示错误
        switch (errorCode) {
            case FORBIDDEN_WORDS_CODE_ONE:
                showToast(R.string.course_evaluator_publish_content_error_contain_forbidden_words, ToastManager.TOAST_TYPE.ERROR);
                this.errorCode = FORBIDDEN_WORDS_CODE_ONE;
                break;
            case FORBIDDEN_WORDS_CODE_TWO:
                showToast(R.string.course_evaluator_publish_content_error_contain_forbidden_words, ToastManager.TOAST_TYPE.ERROR);
                this.errorCode = FORBIDDEN_WORDS_CODE_TWO;
                break;
            default:
                showToast(R.string.course_evaluator_publish_content_post_failed, ToastManager.TOAST_TYPE.ERROR);
                // Any other code gets the generic failure toast.
                this.errorCode = NO_ERROR_CODE;
        }
    }

    /**
     * 更新发布按钮和字数提示的可用状态
     */
    final void updatePublishEnabled() {
        // With no input the publish button is disabled; otherwise only the counter's enabled state
        // tracks the limit, e.g. 141 characters disables it for a student.
        if (contentInput == null) {
            publishButton.setEnabled(false);
        } else if (contentInput.length() > maxContentLength) {
            charCountText.setEnabled(false);
        } else {
            charCountText.setEnabled(true);
        }
    }

    /**
     * 该评价状态改变
     *
     * @param status 评价状态
     */
    void setPostStatus(PostStatus status) {
        // The switch reads the field after this assignment, so canPublish is recomputed even when
        // the status is unchanged.
        if (postStatus != status) {
            postStatus = status;
        }
        switch (postStatus) {
            case Init:
            case PostFailed:
            case PostCompleted:
                canPublish = true;
                break;
            // Posting leaves canPublish as it is; submit has already cleared it.
            default:
                break;
        }
    }

    @Override
    public void hideSoftInput() {
        // peekDecorView returns null before the window has a decor view, and then nothing is
        // hidden.
        View view = getHostActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * listener
     */
    private TextView.OnEditorActionListener editorActionListener = new OrderEvaluateEditorActionListener(this);

    /**
     * Both listeners are built when the fragment is constructed, before onCreate, and are attached
     * to the input in initViews.
     */
    private TextWatcher contentTextWatcher = new OrderEvaluateTextWatcher(this);
}
