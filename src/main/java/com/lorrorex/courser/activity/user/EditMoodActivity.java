/*
 * Lets the signed-in user edit a short mood text, shows how many characters remain, and posts it
 * to the profile endpoint as the "sign" parameter. submitMood runs three checks in order: an
 * online config flag, network connectivity, then the length limit. Only after all three pass does
 * it show a progress dialog and queue a POST GsonRequest with success and error listener objects.
 * onPublishSuccess and onPublishFailure both close that dialog. On success the sign is also stored
 * in SignInUser, a UserProfileEvent is posted on EventBus and the screen finishes.
 */
package com.lorrorex.courser.activity.user;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.UserProfileEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑心情
 * 最大可输入长度为24
 *
 */
public class EditMoodActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null until the first submit; dismissProgress checks for null, so it can run before any
     * request.
     */
    private Dialog progressDialog = null;

    /**
     * Intent extra key under which the caller passes the current mood to prefill the input.
     */
    public static final String moodKey = "userMoodKey";

    private static final int maxLength = 24;
    /**
     * The limit used by both the counter and the submit check, so they always agree.
     */
    private int currentMaxLength = maxLength;

    private View backContainer;
    private View publishBtn;

    EditText contentInput;

    private String initialMood;

    private View clearBtn;
    private View charClearView;
    private TextView charCountView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_editmoodactivity);
        // Read before initViews, which uses it to prefill the input.
        initialMood = getIntent().getStringExtra(moodKey);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // System back closes directly, without the discard confirmation that the header back
        // button shows.
        super.onBackPressed();
        hideSoftInput();
    }

    private void initViews() {
        backContainer = findViewById(R.id.header_back_container);
        publishBtn = findViewById(R.id.header_publish_btn);
        contentInput = (EditText) findViewById(R.id.publish_content_input);
        clearBtn = findViewById(R.id.btn_clear_publish_content);
        charClearView = findViewById(R.id.text_input_char_clear);
        charCountView = (TextView) findViewById(R.id.text_input_char_num);

        // The text watcher is attached only after setText, so the counter is refreshed by hand
        // here for the prefilled text. The cursor is placed at its end.
        if (!TextUtils.isEmpty(initialMood)) {
            contentInput.setText(initialMood);
            contentInput.setSelection(initialMood.length());
            updateCharCount(initialMood.length());
        }

        backContainer.setOnClickListener(this);
        publishBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        contentInput.setOnEditorActionListener(editorActionListener);
        contentInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_container:
            showDiscardDialog();
            break;

            case R.id.header_publish_btn:
            submitMood();
            break;

            case R.id.btn_clear_publish_content:
            showClearDialog();
            break;
        }
    }

    private void submitMood() {
        // Passes true as the final argument of the online flag lookup; when the lookup returns
        // false, submitting is refused with a "system adjusting" toast.
        if (!(OnlineConfig.getInstance().getBooleanOnlineValue(this, OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true))) {
            ToastManager.getInstance().showToast(EditMoodActivity.this, "系统调整中，请稍后操作");
        } else {
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                ToastManager.getInstance().showToastCenter(this, R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
            } else {
                // The input is not hard-capped, so longer text is blocked here. For example, 30
                // characters against a limit of 24 shows the too-long message formatted with 24.
                if (contentInput.length() > currentMaxLength) {
                    showToast(String.format(getResources().getString(R.string.user_edit_content_too_long), currentMaxLength), ToastManager.TOAST_TYPE.ATTENTION);
                } else {
                    progressDialog = DialogUtils.dialogSigleProgress(this, false);
                        final PublishSuccessListener successListener = new PublishSuccessListener(this);
                        final PublishErrorListener errorListener = new PublishErrorListener(this);

                        Map<String, String> postParams = new HashMap<String, String>();
                        postParams.put("sign", contentInput.getText().toString());

                        // The session id is concatenated with an empty string, so a null id
                        // becomes the text "null" in the URL.
                        String requestUrl = String.format(ApiUrls.setProfileUrl, SignInUser.getInstance().getSessionId()+"");
                        // method 1 is a POST request
                        GsonRequest submitRequest = new GsonRequest(Request.Method.POST, requestUrl, ContractBase.class, postParams, successListener, errorListener);
                        RequestManager.addRequest(submitRequest, this);
                }
            }
        }
    }

    /**
     * Runs the steps in this order: toast, close the progress dialog, save the sign from the
     * input's current text, notify profile listeners, then finish.
     */
    final void onPublishSuccess() {
        if (this == null || this.isFinishing()) {
            return;
        }

        showToast(R.string.user_edit_mood_publish_success, ToastManager.TOAST_TYPE.DONE);
        dismissProgress();
        SignInUser.getInstance().setUserSign(contentInput.getText().toString());
        EventBus.getDefault().post(new UserProfileEvent());
        finish();
    }

    /**
     * Reports the failure with the no-internet message and closes the progress dialog, leaving the
     * text in place for a retry.
     */
    final void onPublishFailure() {
        if (this == null || this.isFinishing()) {
            return;
        }

        showToast(R.string.no_internet_available, ToastManager.TOAST_TYPE.ERROR);
        dismissProgress();
    }

    private boolean hasContent() {
        return (contentInput != null) && contentInput.length() > 0;
    }


    private void showDiscardDialog() {
        final CustomDialog dialog = DialogUtils.dialogMessage(
            this,
            getString(R.string.coffeehouse_publish_discard_content_confirm),
            null,
            new DiscardConfirmListener(this));

        // The dialog can only be closed through its buttons, not by back or an outside touch.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void showClearDialog() {
        // With empty input no dialog appears and the tap does nothing.
        if (contentInput.length() > 0) {
            final CustomDialog dialog = DialogUtils.dialogMessage(
                    this,
                    getString(R.string.coffeehouse_publish_bulletin_clear_input),
                    null,
                    new ClearConfirmListener(this));

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Shows the remaining count, which goes negative past the limit. With a limit of 24 and 30
     * characters it shows "-6" in the too-long color. The clear view is hidden only at length 0.
     */
    void updateCharCount(int currentLength) {
        charCountView.setText(""+ (currentMaxLength - currentLength));
        charCountView.setTextColor(getResources().getColor(((currentMaxLength - currentLength) < 0) ?
                        R.color.input_number_too_long_color :
                        R.color.input_number_normal_color));
        charClearView.setVisibility( (currentLength == 0) ?  View.GONE : View.VISIBLE);
    }

    final void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Field initializers run before onCreate, so both listeners exist by the time initViews
     * attaches them.
     */
    private TextView.OnEditorActionListener editorActionListener = new EditMoodEditorActionListener(this);

    private TextWatcher textWatcher = new EditMoodTextWatcher(this);
}
