/*
 * Binds a phone number and password to an account: the user types a phone number, then calls
 * requestVerifyCode to get an SMS code, then calls submitBind to post phone, code and password
 * together. Every URL uses a temporary session id when one was passed in the arguments, and
 * otherwise the signed-in user's session. Text watchers maintain phoneValid, passwordValid and
 * codeValid, and updateConfirmState enables the confirm button only when all three are true. A
 * 60-second CodeCountDownTimer, started through startCountDown, blocks new code requests through
 * canSendCode. On success onBindSuccess clears the new-user flag, stores profile and contact,
 * requests a token, posts SignInEvent and opens the main page.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.config.FeedbackPrefs;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.TokenInfo;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.EditTextWithSeePassword;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class BindPhoneFragment extends BaseFragment {

    /**
     * Read from the "skipTag" argument. TAG_TEMP_SESSION makes the fragment read a temporary
     * session id, and TAG_NO_BACK hides the head bar's back button.
     */
    private int skipTag;

    /**
     * Argument key for the temporary session id; it is only read when skipTag equals
     * TAG_TEMP_SESSION.
     */
    public final static String TEMP_SESSION_ID_EXTRA = "extra_key_temp_session_id";

    /**
     * When non-empty, it replaces the signed-in session id in the send-code, bind and token URLs
     * and in the stored profile.
     */
    private String tempSessionId;

    private HeadBar headBar;
    EditText phoneInput;
    private EditTextWithSeePassword passwordInput;
    private Button confirmButton;
    private EditText verifyCodeInput;
    Button sendCodeButton;

    /**
     * 60 * 1000 = 60000 ms in total with a tick every 1000 ms, so the button label counts down in
     * whole seconds for one minute.
     */
    private long countDownMillis = 60 * 1000;
    private long tickIntervalMillis = 1000;
    private CodeCountDownTimer countDownTimer;

    Dialog progressDialog;
    String phoneNumber;
    String password;

    /**
     * Starts true, is set false by startCountDown and true again by the timer's onFinish;
     * requestVerifyCode does nothing while it is false.
     */
    boolean canSendCode = true;
    /**
     * These three flags start false, so the confirm button stays disabled until every watcher has
     * reported a valid value.
     */
    boolean phoneValid = false;
    boolean passwordValid = false;
    boolean codeValid = false;
    private String sendCodeUrl;
    private String bindUrl;

    /**
     * These listener and runnable fields are built at construction time with this fragment;
     * initViews attaches them to the views.
     */
    private View.OnClickListener clickListener = new BindPhoneClickListener(this);

    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    private TextWatcher codeWatcher = new CodeTextWatcher(this);

    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    private HeadBar.HeadBarClickListener headBarListener = new BindPhoneHeadBarListener(this);

    private Runnable showKeyboardTask = new ShowKeyboardRunnable(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_user_resetphonefragment, container, false);
        // getArguments must not be null here. Bundle.getInt returns 0 when the key is absent.
        skipTag=getArguments().getInt("skipTag");
        if (skipTag==RegisterAndLoginActivity.TAG_TEMP_SESSION){
            tempSessionId = getArguments().getString(TEMP_SESSION_ID_EXTRA);
        }
        initViews(view);
        return view;
    }

    private void initViews(ViewGroup root) {
        headBar = (HeadBar) root.findViewById(R.id.register_phone_headbar);
        if (skipTag==RegisterAndLoginActivity.TAG_NO_BACK){
            // With TAG_NO_BACK the left button is removed, so the head bar offers no way back from
            // this screen.
            headBar.setLeftButtonType(HeadBar.BUTTON_NONE);
        }
        phoneInput = (EditText) root.findViewById(R.id.reset_phone_number);
        passwordInput = (EditTextWithSeePassword) root.findViewById(R.id.reset_password_input);
        confirmButton = (Button) root.findViewById(R.id.reset_button);
        verifyCodeInput = (EditText) root.findViewById(R.id.reset_verify_code_input);
        sendCodeButton = (Button) root.findViewById(R.id.reset_send_verify_code);

        phoneInput.addTextChangedListener(phoneWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        verifyCodeInput.addTextChangedListener(codeWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
        headBar.setTitle(getResources().getString(R.string.mylexueactivity_bind_phone_title));//绑定手机号提示
        // The button is disabled explicitly because the validity flags are all false when the view
        // is built.
        setConfirmButtonEnabled(false);
        // One timer is created per fragment and reused by later views. startCountDown starts it and onDetach cancels it.
        if (countDownTimer == null) {
            countDownTimer = new CodeCountDownTimer(countDownMillis, tickIntervalMillis);
        }
        passwordInput.setIcons(getResources().getDrawable(R.drawable.register_password_invisible_icon),
                getResources().getDrawable(R.drawable.register_password_visible_icon));
        confirmButton.setText("确认");
        sendCodeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    final void updateConfirmState() {
        // For example, a valid phone and valid code with an invalid password gives true && false
        // && true = false, so the button stays disabled.
        setConfirmButtonEnabled(phoneValid && passwordValid && codeValid);
    }

    private void setConfirmButtonEnabled(boolean enabled) {
        if (enabled) {
            // Alpha 255 is fully opaque. The disabled branch uses 127, about half, together with a
            // lighter text colour.
            confirmButton.getBackground().setAlpha(255);
            confirmButton.setTextColor(getResources().getColor(R.color.white));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.getBackground().setAlpha(127);
            confirmButton.setTextColor(Color.parseColor("#C6E3F7"));
            confirmButton.setEnabled(false);
        }
    }

    /**
     * 请求验证码
     */
    final void requestVerifyCode() {
        // The keyboard task is scheduled on every press, even when a countdown is blocking a new
        // request.
        scheduleKeyboardShow();
        if (canSendCode) {

            phoneNumber = phoneInput.getText().toString();
            // An empty number, or one that StringUtils.isMobileNum rejects, only shows a toast,
            // and no dialog or request is created.
            if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNum(phoneNumber)) {
                ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
            } else {
                // The dialog is kept in a field so onDestroyView can dismiss it if it is still
                // showing; this method does not dismiss it.
                progressDialog = DialogUtils.dialogSigleProgress(activity, false);
                BindPhoneContractListener sendVerifyCodelistener = new BindPhoneContractListener(this);
                SendCodeErrorListener sendCodeError = new SendCodeErrorListener(this);

                String sessionId;
                // The temporary session id takes priority whenever it is non-empty; the same rule
                // is repeated in submitBind and onBindSuccess.
                if (!TextUtils.isEmpty(tempSessionId)) {
                    sessionId = tempSessionId;
                } else {
                    sessionId = SignInUser.getInstance().getSessionId();
                }
                // The bindTelnumUrl format receives the phone number first and the session id
                // second.
                sendCodeUrl = String.format(ApiUrls.bindTelnumUrl, phoneNumber, sessionId);
                if (!TextUtils.isEmpty(sendCodeUrl)) {
                    GsonRequest<ContractBase> codeRequest = new GsonRequest<>(Request.Method.GET, sendCodeUrl, ContractBase.class, null,
                            sendVerifyCodelistener, sendCodeError);
                    RequestManager.addRequest(codeRequest, this);
                }
            }

        }
    }

    final void submitBind() {
        // The three inputs are read and checked again here rather than relying on the watcher
        // flags, so the rules below decide what is sent.
        phoneNumber = phoneInput.getText().toString();
        String code = verifyCodeInput.getEditableText().toString();
        password = passwordInput.getEditableText().toString();
        if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNum(phoneNumber)) {
            ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
        } else if (TextUtils.isEmpty(password) || !StringUtils.isPasswordCorrect(password) || password.length() < 6 || password.length() > 18) {
            ToastManager.getInstance().showToastCenter(activity, "密码格式错误", ToastManager.TOAST_TYPE.ERROR);
        } else if (TextUtils.isEmpty(code) || code.length() != 4) {
            ToastManager.getInstance().showToastCenter(activity, "验证码错误", ToastManager.TOAST_TYPE.ERROR);
        } else {
            progressDialog = DialogUtils.dialogSigleProgress(activity, false);
            UserProfileListener bindReq = new UserProfileListener(this);
            BindErrorListener bindErrReq = new BindErrorListener(this);
            // The statistics event is recorded only after all three checks pass, just before the
            // request is built.
            pageStatistics.onEvent("BindConfirm");//确认绑定按钮点击事件
            HashMap<String, String> passwordParam = new HashMap<>();
            passwordParam.put("password", AppUtils.getPassword(password));
            passwordParam.put("verify_code", code);
            passwordParam.put("telnum", phoneNumber);
            String sessionId;
            if (!TextUtils.isEmpty(tempSessionId)) {
                sessionId = tempSessionId;
            } else {
                sessionId = SignInUser.getInstance().getSessionId();
            }
            // registerV2BindUrl takes the session id first and the phone number second, the
            // reverse of the send-code URL's order.
            bindUrl = String.format(ApiUrls.registerV2BindUrl, sessionId, phoneNumber);
            if (!TextUtils.isEmpty(bindUrl)) {
                GsonRequest<UserProfile> request = new GsonRequest<>(Request.Method.POST,
                        bindUrl, UserProfile.class,
                        passwordParam, bindReq, bindErrReq);
                RequestManager.addRequest(request, this);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A dialog that is still showing is dismissed when the view is destroyed, so it does not
        // outlive the fragment's view.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    void onBindSuccess(final UserProfile contractBase) {
        /**
         *    绑定成功后，新用户标志修改为false
         */
        SharedPreferences mySPrefs = getHostActivity().getSharedPreferences("isNewUser", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySPrefs.edit();
        editor.putBoolean("new_user", false).commit();

        showToastMessage(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
        // With a temporary session the profile gets that id and the stored mobile is left
        // unchanged. Otherwise the profile gets the signed-in session id and the mobile is set to
        // the bound number.
        if (!TextUtils.isEmpty(tempSessionId)) {
            contractBase.session_id = tempSessionId;
        } else {
            //存储session_id
            contractBase.session_id = SignInUser.getInstance().getSessionId();
            SignInUser.getInstance().setUserMobile(phoneNumber);
        }
        //存储个人信息
        SignInUser.getInstance().setUserProfile(contractBase);
        FeedbackPrefs.getInstance(getHostActivity()).setContact(phoneNumber);
        // The token request uses the session id that was just written into the profile.
        fetchTokenInfo(contractBase.session_id);
        EventBus.getDefault().post(new SignInEvent());
        if (getHostActivity() != null) {
            PageNavigator.openMainWithForward(getHostActivity(), null);
            getHostActivity().finish();
        }
    }

    /**
     * An inner class, so its callbacks can read and write the fragment's button and flags
     * directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(R.string.register_verify_resend);
            // When the countdown ends, the resend button is re-enabled only if the phone number is
            // currently valid.
            sendCodeButton.setEnabled(phoneValid);
            canSendCode = true;
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // millisUntilFinished / 1000 is integer division, so 45800 ms remaining is shown as
            // 45.
            sendCodeButton.setEnabled(false);
            sendCodeButton.setText(String.format(getResources().getString(R.string.register_verify_resend_tip),
                    millisUntilFinished / 1000));
        }
    }

    final void startCountDown() {
        // CountDownTimer.start on the reused timer begins the full 60 seconds again. canSendCode
        // is cleared at the same time so repeated presses are ignored until onFinish.
        countDownTimer.start();
        canSendCode = false;
    }


    /**
     * 获取验证码异常
     */
    final void onSendCodeFailed() {
        showToastMessage(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

    @Override
    public void onDetach() {
        // Cancelling stops onTick and onFinish from touching this fragment's views after it is
        // detached.
        countDownTimer.cancel();
        super.onDetach();
    }

    @Override
    public void onResume() {
        // Posting with a 300 ms delay lets the view settle before FocusPhoneRunnable runs on the
        // main handler.
        CourserApplication.getMainHandler().postDelayed(new FocusPhoneRunnable(this), 300);
        super.onResume();
    }

    final void showSoftKeyboard() {
        if (phoneInput != null) {
            InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks the input method to show the keyboard for the phone field even
            // though the user did not tap it.
            imm.showSoftInput(phoneInput, InputMethodManager.SHOW_FORCED);
        }
    }

    public void scheduleKeyboardShow() {
        // Any pending copy of the task is removed before posting, so at most one keyboard request
        // is queued at a time.
        CourserApplication.getMainHandler().removeCallbacks(showKeyboardTask);
        CourserApplication.getMainHandler().post(showKeyboardTask);
    }


    /**
     * 获取token
     */
    private void fetchTokenInfo(String sessionId) {
        TokenSuccessListener responseListener = new TokenSuccessListener(this);
        TokenErrorListener errorListener = new TokenErrorListener(this);
        // The token URL is built from the session id that onBindSuccess stored in the profile.
        String url = String.format(ApiUrls.rongyunTokenUrl, sessionId);
        GsonRequest<TokenInfo> request = new GsonRequest<TokenInfo>(Request.Method.GET, url, TokenInfo.class,
                null, responseListener, errorListener);
        RequestManager.addRequest(request, this);
    }


}
