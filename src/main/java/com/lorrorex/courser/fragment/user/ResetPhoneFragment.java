/*
 * Screen for resetting the account password with a phone number, a new password and an SMS code.
 * Watcher and listener objects created here are handed this fragment and can read and set its
 * package-visible fields. The three valid flags feed updateSubmitState, and canSendCode gates
 * requestVerifyCode. Both requests read the input views and queue through RequestManager with this
 * fragment, so bindViews must have run first. It also creates the resend timer that
 * startResendCountdown and onDetach use.
 */
package com.lorrorex.courser.fragment.user;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.StringUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.EditTextWithSeePassword;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.TextUtils;

/**
 * 重置手机的碎片
 *
 */
public class ResetPhoneFragment extends BaseFragment {

    /**
     * 头部View
     */
    private HeadBar headBar;

    /**
     * 手机号码输入框
     */
    EditText phoneInput;

    /**
     * 密码输入框
     */
    private EditTextWithSeePassword passwordInput;

    /**
     * 验证码
     */
    private EditText verifyCodeInput;

    /**
     * 倒计时
     */

    private PhoneResendTimer resendTimer;

    /**
     * 确定按钮
     */
    private Button submitButton;

    /**
     * 发送验证码按钮
     */
    Button sendCodeButton;
    /**
     * 倒计时
     */
    private long countdownMillis = 60000;
    /**
     * 倒计时间隔
     */
    private long tickMillis = 1000;

    /**
     * 能否重复发送验证码
     */
    boolean canSendCode = true;

    /**
     * 手机号码输入正确
     */
    boolean phoneValid = false;

    /**
     * 密码输入正确
     */
    boolean passwordValid = false;

    /**
     * 验证码输入正确
     */
    boolean codeValid = false;

    /**
     * 手机号码
     */
    String phoneNumber;

    /**
     * 密码
     */
    String password;

    /**
     * 请求进度层
     */

    Dialog progressDialog;

    /**
     * 监听响应点击
     */
    private View.OnClickListener clickListener = new ResetPhoneClickListener(this);

    /**
     * 监听手机号码输入
     */
    private TextWatcher phoneWatcher = new PhoneInputWatcher(this);

    /**
     * 监听验证码输入
     */
    private TextWatcher codeWatcher = new CodeInputWatcher(this);

    /**
     * 监听密码输入
     */
    private TextWatcher passwordWatcher = new PasswordInputWatcher(this);

    /**
     * 头部按钮监听事件
     */
    private HeadBar.HeadBarClickListener headBarListener = new ResetPhoneHeadBarListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the container only supplies layout
        // parameters.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_resetphonefragment, container, false);

        // bindViews wires the three text watchers and the header listener, disables submit, and
        // creates, but does not start, the resend timer from countdownMillis and tickMillis. Every
        // later method that touches a view or resendTimer depends on it.
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(ViewGroup rootView) {
        headBar = (HeadBar) rootView.findViewById(R.id.register_phone_headbar);
        phoneInput = (EditText) rootView.findViewById(R.id.reset_phone_number);
        passwordInput = (EditTextWithSeePassword) rootView.findViewById(R.id.reset_password_input);
        submitButton = (Button) rootView.findViewById(R.id.reset_button);

        verifyCodeInput = (EditText) rootView.findViewById(R.id.reset_verify_code_input);
        sendCodeButton = (Button) rootView.findViewById(R.id.reset_send_verify_code);

        phoneInput.addTextChangedListener(phoneWatcher);
        passwordInput.addTextChangedListener(passwordWatcher);
        verifyCodeInput.addTextChangedListener(codeWatcher);
        /**
         * 头部设置监听事件
         */
        headBar.setOnHeadBarClickListener(headBarListener);
        //设置提交按钮状态
        setSubmitEnabled(false);
        //设置倒计时
        resendTimer = new PhoneResendTimer(this.countdownMillis, this.tickMillis);
        // 设置密码可见切换图标
        passwordInput.setIcons(this.getResources().getDrawable(R.drawable.register_password_invisible_icon), this.getResources().getDrawable(R.drawable.register_password_visible_icon));
        submitButton.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
    }

    /**
     * 刷新状态
     */
    final void updateSubmitState() {
        // Submit is enabled only while all three flags are true. For example, a valid phone and
        // password with codeValid still false keeps it disabled.
        setSubmitEnabled(phoneValid && passwordValid && codeValid);
    }

    private void setSubmitEnabled(boolean isEnabled) {
        if (isEnabled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 请求验证码
     */
    final void requestVerifyCode() {
        // While a countdown runs canSendCode is false, so a tap sends nothing and shows no
        // message.
        if (canSendCode) {
            // The number is kept in the phoneNumber field, which submitReset later overwrites with
            // the text current at that time.
            phoneNumber = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNum(phoneNumber)) {
                ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
                return;
            }
            // The dialog is kept in progressDialog and is not closed anywhere in this class.
            progressDialog = DialogUtils.dialogSigleProgress(activity, false);
            Response.Listener<ContractBase> successListener = new ResetPhoneResponseListener(this);
            Response.ErrorListener errorListener = new SendCodeErrorListener(this);

            // This URL template takes the phone number first and the device id second;
            // submitReset's template takes them in the reverse order.
            String url = String.format(ApiUrls.resetPswdTelnumUrl, phoneNumber, CourserApplication.getAppDeviceId());
            GsonRequest request = new GsonRequest(Request.Method.GET, url, ContractBase.class, null, successListener, errorListener);
            RequestManager.addRequest(request, this);
        }
    }

    /**
     * 提交重置密码
     */
    final void submitReset() {
        phoneNumber = phoneInput.getText().toString();
        String verifyCode = verifyCodeInput.getEditableText().toString();
        password = passwordInput.getEditableText().toString();

        if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isMobileNum(phoneNumber)) {
            ToastManager.getInstance().showToastCenter(activity, "手机号格式错误", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        // The password must be non-empty, pass StringUtils.isPasswordCorrect and be 6 to 18
        // characters long. For example, 5 or 19 characters are rejected even if the pattern check
        // passes.
        if (TextUtils.isEmpty(password) || !StringUtils.isPasswordCorrect(password) || password.length() < 6 || password.length() > 18) {
            ToastManager.getInstance().showToastCenter(activity, "密码格式错误", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        // The code must be exactly 4 characters; its contents are not otherwise checked here.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 4) {
            ToastManager.getInstance().showToastCenter(activity, "验证码错误", ToastManager.TOAST_TYPE.ERROR);
            return;
        }
        progressDialog = DialogUtils.dialogSigleProgress(activity, false);
        Response.Listener<ContractBase> successListener = new ResetSuccessListener(this);
        Response.ErrorListener errorListener = new ResetErrorListener(this);
        Map<String, String> params = new HashMap<String, String>();
        // The password is sent after AppUtils.getPassword transforms it, not as typed. The code
        // and the phone number go as entered, and the phone number also appears in the URL.
        params.put("password", AppUtils.getPassword(password));
        params.put("verify_code", verifyCode);
        params.put("telnum", phoneNumber);

        String url = String.format(ApiUrls.registerV2ResetPswdUrl, CourserApplication.getAppDeviceId(), phoneNumber);
        GsonRequest request = new GsonRequest(Request.Method.POST, url, ContractBase.class, params, successListener, errorListener);
        RequestManager.addRequest(request, this);
    }

    @Override
    public void onDetach() {
        // Cancelling here stops onTick and onFinish from touching the button or calling
        // getResources after the fragment leaves its activity.
        resendTimer.cancel();
        super.onDetach();
    }

    /**
     * 开始重试
     */
    final void startResendCountdown() {
        // canSendCode is cleared as the timer starts and set again only by
        // PhoneResendTimer.onFinish.
        resendTimer.start();
        canSendCode = false;
    }

    final void onResetSuccess() {
        showToast(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
        // The success toast is shown first, and the activity is finished only if it exists and is
        // not already finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    final void onResetFailed() {
        showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * 重试计时器
     */
    private class PhoneResendTimer extends CountDownTimer {
        public PhoneResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled only if phoneValid is currently
            // true, while canSendCode becomes true either way.
            sendCodeButton.setText(R.string.register_verify_resend);
            sendCodeButton.setEnabled(phoneValid);
            canSendCode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown, even if other
            // code enabled it in between.
            sendCodeButton.setEnabled(false);

            // The remaining time is shown in whole seconds by integer division; for example, 59400
            // ms shows 59.
            sendCodeButton.setText(String.format(getResources().getString(R.string.register_verify_resend_tip), millisUntilFinished / 1000));
        }
    }
}
