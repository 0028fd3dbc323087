/*
 * Runs phone registration in two server steps: request a verification code for a phone number,
 * then submit phone, code and password to create the account. Text watchers, a protocol checkbox
 * listener and response listeners are built with this fragment and share its package-private flags
 * and fields. refreshRegisterButton combines four checks into the register button's enabled state,
 * and a VerifyCodeTimer cooldown started by startCountdown blocks further code requests for 60
 * seconds. On success the returned UserProfile is stored, sign-in is marked, an event is posted,
 * the registration guide opens and the host finishes; an optional gift image comes from online
 * config.
 */
package com.lorrorex.courser.fragment.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.webkit.CustomWebViewActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.RegisterSuccessEvent;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.RegisterPushData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.EditTextWithSeePassword;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    Button sendCodeButton;
    private Button registerButton;
    Dialog progressDialog;
    private HeadBar headBar;
    private EditText verifyCodeInput;
    EditText phoneInput;
    private EditTextWithSeePassword passwordInput;
    private CheckBox protocolCheckBox;
    private EditText inviterInput;
    private ImageView giftImage;
    /**
     * Parsed from the online REGISTERPUSH value; stays null when that value is empty or malformed,
     * and then no gift image is bound.
     */
    private RegisterPushData pushData;

    private String verifyCode;

    String password;
    String phone;
    /**
     * The cooldown is 60,000 ms with a tick every 1,000 ms; both values are handed to
     * VerifyCodeTimer in bindViews.
     */
    private long countdownMillis = 1000L * 60;
    private long tickMillis = 1000L;
    private VerifyCodeTimer resendTimer;
    /**
     * refreshRegisterButton reads these flags; they are package-private so the watchers and
     * listeners built with this fragment can reach them. canSendCode is false from startCountdown
     * until the timer's onFinish.
     */
    boolean canSendCode = true;
    boolean phoneValid = false;
    boolean passwordValid = false;
    boolean codeValid = false;
    private HeadBar.HeadBarClickListener headBarListener = new RegisterHeadBarListener(this);

    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    private TextWatcher codeWatcher = new RegisterVerifyCodeTextWatcher(this);

    private TextWatcher passwordWatcher = new RegisterPasswordTextWatcher(this);
    private Runnable showKeyboardTask = new ShowKeyboardRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson returns null for an empty string, so a missing value leaves pushData null without
        // throwing; malformed JSON is caught and also leaves it null.
        String appString = OnlineConfig.getInstance().getStringOnlineValue(getActivity(),
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REGISTERPUSH, "");
        Gson gson = new Gson();
        try {
            pushData = gson.fromJson(appString, RegisterPushData.class);
        } catch (JsonParseException e) {
            pushData = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_user_registerfragment, container,
                false);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(ViewGroup viewGroup) {
        headBar = (HeadBar) viewGroup.findViewById(R.id.register_phone_headbar);
        phoneInput = (EditText) viewGroup.findViewById(R.id.register_phone_number);
        protocolCheckBox = (CheckBox) viewGroup.findViewById(R.id.register_phone_protoclo_ckb);
        registerButton = (Button) viewGroup.findViewById(R.id.register_button);
        passwordInput = (EditTextWithSeePassword) viewGroup.findViewById(R.id.register_setting_password_input);
        verifyCodeInput = (EditText) viewGroup.findViewById(R.id.register_verify_code_input);
        sendCodeButton = (Button) viewGroup.findViewById(R.id.register_send_verify_code);
        inviterInput = (EditText) viewGroup.findViewById(R.id.register_inviter_id_input);
        giftImage = (ImageView) viewGroup.findViewById(R.id.view_user_gift_ImgView);
        // The register button starts disabled; only refreshRegisterButton turns it on, once all
        // four checks pass.
        setRegisterEnabled(false);
        // The timer is only created here; startCountdown is what starts it.
        resendTimer = new VerifyCodeTimer(countdownMillis, tickMillis);
        passwordInput.setIcons(getResources().getDrawable(R.drawable.register_password_invisible_icon), getResources()
                .getDrawable(R.drawable.register_password_visible_icon));
        verifyCodeInput.addTextChangedListener(codeWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
        registerButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
        viewGroup.findViewById(R.id.register_phone_protocol_tv).setOnClickListener(this);
        // Both pushData and its data must be present, and the click listener is attached only for
        // a non-empty forward, which onClick relies on when it reads pushData.data.forward.
        if (pushData != null && pushData.data != null) {
            ImageRender.getInstance().setImage(giftImage, pushData.data.imageUrl, 0);
            if (!TextUtils.isEmpty(pushData.data.forward)) {
                giftImage.setOnClickListener(this);
            }
        }
        protocolCheckBox.setOnCheckedChangeListener(new RegisterProtocolCheckListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // While pushData is still null, every resume retries the same parse and binds the gift
        // image the same way bindViews does; after one parse yields a value, this block is
        // skipped.
        if (pushData == null) {
            String appString = OnlineConfig.getInstance().getStringOnlineValue(getActivity(),
                    OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().REGISTERPUSH, "");
            Gson gson = new Gson();
            try {
                pushData = gson.fromJson(appString, RegisterPushData.class);
            } catch (JsonParseException e) {
                pushData = null;
            }
            if (pushData != null && pushData.data != null) {
                ImageRender.getInstance().setImage(giftImage, pushData.data.imageUrl, 0);
                if (!TextUtils.isEmpty(pushData.data.forward)) {
                    giftImage.setOnClickListener(this);
                }
            }
        }
    }

    private void requestVerifyCode() {
        // The keyboard task is posted on every tap, even when canSendCode blocks the request.
        postShowKeyboard();
        // During the countdown canSendCode is false, so taps send nothing.
        if (canSendCode) {
            phone = phoneInput.getText().toString();
            // The number must be non-empty and accepted by StringUtils.isMobileNum; otherwise only
            // an error toast appears and no progress dialog is opened.
            if (!org.apache.http.util.TextUtils.isEmpty(phone) && StringUtils.isMobileNum(phone)) {
                // progressDialog is stored in a package-private field so the response listeners
                // built with this fragment can reach it.
                progressDialog = DialogUtils.dialogSigleProgress(activity, false);
                RegisterResponseListener registerResponseListener = new RegisterResponseListener(this);
                VerifyCodeErrorListener errorListener = new VerifyCodeErrorListener(this);
                // Phone number and device id fill the code-request URL template in that order; the
                // GET carries no body parameters.
                String registerTelNumUrl = String.format(ApiUrls.registerV2TelnumUrl, phone, CourserApplication
                        .getAppDeviceId());
                GsonRequest request = new GsonRequest(Request.Method.GET, registerTelNumUrl,
                        ContractBase.class, null, registerResponseListener, errorListener);
                RequestManager.addRequest(request, this);
            } else {
                ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
            }
        }
    }

    final void onRegisterFailed() {
        showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);

    }

    final void refreshRegisterButton() {
        // Example: valid phone, password and code with the protocol box unchecked gives false, so
        // the button stays disabled.
        setRegisterEnabled(phoneValid && passwordValid && codeValid && protocolCheckBox.isChecked());
    }

    private void setRegisterEnabled(boolean enable) {
        if (enable) {
            registerButton.setEnabled(true);
        } else {
            registerButton.setEnabled(false);
        }
    }

    /**
     * Drives the resend button: on each tick it is disabled and shows the remaining seconds, and
     * on finish it is relabelled and sending is allowed again.
     */
    private class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText(R.string.register_verify_resend);
            // At the end the button is enabled only if the phone is currently valid, and
            // canSendCode is restored for the next request.
            sendCodeButton.setEnabled(phoneValid);
            canSendCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            // Seconds are truncated by integer division, e.g. 45,600 ms left shows 45.
            sendCodeButton.setText(String.format(getResources().getString(R.string.register_verify_resend_tip),
                    millisUntilFinished / 1000));
        }
    }

    @Override
    public void onDetach() {
        // Cancelling stops further ticks from updating sendCodeButton after the fragment leaves
        // its activity.
        resendTimer.cancel();
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        CourserApplication.getAnalytics().onEvent("AbandonRegist");
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_send_verify_code:
                requestVerifyCode();
                break;
            case R.id.register_button:
                // RegistDone is logged whenever the box is checked, regardless of whether
                // submitRegister's own format checks then pass.
                if (protocolCheckBox.isChecked()) {
                    submitRegister();
                    CourserApplication.getAnalytics().onEvent("RegistDone");
                } else {
                    showToast("请阅读并同意星辰用户使用协议", ToastManager.TOAST_TYPE.ERROR);
                }
                break;
            case R.id.view_user_gift_ImgView:
                // Only reachable when forward was non-empty, since the gift image listener is
                // attached only in that case.
                Intent intent = new Intent(getHostActivity(), CustomWebViewActivity.class);
                intent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", pushData.data.forward);
                startActivity(intent);
                break;
            case R.id.register_phone_protocol_tv:
                Intent webIntent = new Intent(getHostActivity(), CustomWebViewActivity.class);
                webIntent.putExtra("BUNDLE_CUSTOM_WEBKIT_TITLE", getResources().getString(
                        R.string.view_shared_headbar_user_protocol_title));
                webIntent.putExtra("BUNDLE_CUSTOM_WEBKIT_URL", "http://files.example/static/protocal.html");
                startActivity(webIntent);
                break;
            default:
                break;
        }
    }

    private void submitRegister() {
        // Values are read again from the inputs here rather than taken from the watcher flags.
        phone = phoneInput.getText().toString();
        verifyCode = verifyCodeInput.getEditableText().toString();
        password = passwordInput.getEditableText().toString();
        // Checks run in the order phone, password, code, and only the first failure is shown. The
        // password must pass isPasswordCorrect and be 6 to 18 characters long, so 5 characters is
        // rejected; the code must be exactly 4 characters.
        if (org.apache.http.util.TextUtils.isEmpty(phone) || !StringUtils.isMobileNum(phone)) {
            ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
        } else if (org.apache.http.util.TextUtils.isEmpty(password) || !StringUtils.isPasswordCorrect(password) || password.length()
                < 6 || password.length() > 18) {
            ToastManager.getInstance().showToastCenter(activity, "密码格式错误", ToastManager.TOAST_TYPE.ERROR);
        } else if (org.apache.http.util.TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
            ToastManager.getInstance().showToastCenter(activity, "验证码错误", ToastManager.TOAST_TYPE.ERROR);
        } else {
            progressDialog = DialogUtils.dialogSigleProgress(activity, false);
            RegisterProfileListener responseListener = new RegisterProfileListener(this);
            RegisterErrorListener errorListener = new RegisterErrorListener(this);
            Map<String, String> params = new HashMap();
            // The password is passed through AppUtils.getPassword before it is sent, and inviter
            // is added only when that field is non-empty.
            params.put("password", AppUtils.getPassword(password));
            params.put("telnum", phone);
            if (!org.apache.http.util.TextUtils.isEmpty(inviterInput.getText().toString())) {
                params.put("inviter", inviterInput.getText().toString());
            }
            // Code, device id and phone fill the register URL template in that order, and the
            // reply is parsed as a UserProfile.
            String registerV2LoginUrl = String.format(ApiUrls.registerV2LoginUrl, verifyCode, CourserApplication
                    .getAppDeviceId(), phone);
            GsonRequest<UserProfile> request = new GsonRequest<UserProfile>(Request.Method.POST, registerV2LoginUrl,
                    UserProfile.class, params, responseListener, errorListener);
            RequestManager.addRequest(request, this);
        }
    }

    /**
     * Setting canSendCode false makes requestVerifyCode ignore taps until VerifyCodeTimer.onFinish
     * sets it back.
     */
    final void startCountdown() {
        resendTimer.start();
        canSendCode = false;
    }

    void showError(String errorMessage) {
        showToast(errorMessage, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * The profile and signed-in flag are stored before RegisterSuccessEvent is posted, so
     * subscribers that read them see the new user. The guide is opened and marked shown before the
     * host finishes.
     */
    void onRegisterSuccess(UserProfile user) {
        SignInUser.getInstance().setUserProfile(user);
        AppPreferences.getInstance(getHostActivity()).setSignedIn(true);
        EventBus.getDefault().post(new RegisterSuccessEvent());
        PageNavigator.openRegisterGuide(getHostActivity());
        AppPreferences.getInstance(getHostActivity()).setRegisterGuideShown(true);
        getHostActivity().finish();
    }

    final void showKeyboard() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneInput,
                InputMethodManager.SHOW_FORCED);
    }

    public void postShowKeyboard() {
        // Removing any pending copy first keeps at most one keyboard task queued on the main
        // handler.
        CourserApplication.getMainHandler().removeCallbacks(showKeyboardTask);
        CourserApplication.getMainHandler().post(showKeyboardTask);
    }
}
