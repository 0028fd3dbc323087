/*
 * Screen where the user types the SMS code for a password reset and can ask for the code to be
 * sent again. A VerifyResendTimer starts as soon as the views are bound. canResend stays false
 * until that timer finishes, and clicks on resendText resend only while it is true.
 * submitVerifyCode, restartCountdown, onResendFailed, showVerifyFailedDialog and
 * openResetPasswordPage are not called inside this class. The watcher and listener objects it
 * creates are each given this fragment.
 */
package com.lorrorex.courser.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;

public class ResetVerifyFragment extends BaseFragment implements View.OnClickListener {

    //头部蓝条
    HeadBar headBar;
    //验证码输入框
    private EditText codeInput;
    //重发验证码提示文字
    private TextView resendText;
    //错误文字提示
    TextView errorText;
    //输入的验证码
    private String phoneNumber;
    //重试计时器
    private VerifyResendTimer resendTimer;
    //总时间
    private long countdownMillis = 60000;
    //间隔时间
    private long tickMillis = 1000;
    //是否能重新发送
    private boolean canResend = false;

    //监听头部事件消息
    private HeadBar.HeadBarClickListener headBarListener = new ResetVerifyHeadBarListener(this);
    //监听验证码
    private TextWatcher codeWatcher = new ResetVerifyCodeTextWatcher(this);
    //验证码发送
    boolean codeSent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_resetverifyfragment, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * 设置View
     */
    private void bindViews(ViewGroup rootView) {
        // The timer is started inside bindViews, so the 60-second wait begins when the view is
        // created, before any code is entered.
        headBar = (HeadBar) rootView.findViewById(R.id.register_verify_phone_headbar);
        codeInput = (EditText) rootView.findViewById(R.id.register_verify_code_input);
        resendText = (TextView) rootView.findViewById(R.id.register_verify_code_tip);
        errorText = (TextView) rootView.findViewById(R.id.verify_error_tip);
        //重试计时器
        resendTimer = new VerifyResendTimer(this.countdownMillis, this.tickMillis);
        //开始计时执行
        resendTimer.start();
        //设置标题
        headBar.setTitle(getString(R.string.user_reset_password));
        // setFlags replaces the paint's whole flag mask with the underline flag, and setAntiAlias
        // then adds anti-aliasing back.
        TextPaint paint = resendText.getPaint();
        paint.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);
        // The header's right text starts in the disabled colour, the same colour restartCountdown
        // sets again.
        headBar.getRightTextView().setTextColor(this.getResources().getColor(R.color.header_disenable_color));

        codeInput.addTextChangedListener(codeWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
        resendText.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Leaving with back logs AbandonVcode, then returns whatever BaseFragment decides.
        CourserApplication.getAnalytics().onEvent("AbandonVcode");
        return super.onBackPressed();
    }

    /**
     * 提交验证码
     */
    final void submitVerifyCode() {
        // The phoneNumber field receives the text of the code input, and that text fills the URL's
        // first slot.
        phoneNumber = codeInput.getEditableText().toString();
        Response.Listener<ContractBase> successListener = new VerifyCodeSuccessListener(this);
        Response.ErrorListener errorListener = new VerifyCodeErrorListener(this);

        // The URL carries only the typed code and the device id; no phone number is added in this
        // method.
        String url = String.format(ApiUrls.resetPswdVerifyUrl, phoneNumber, CourserApplication.getAppDeviceId());
        GsonRequest request = new GsonRequest(Request.Method.GET, url, ContractBase.class, null, successListener, errorListener);
        RequestManager.addRequest(request, this);
    }

    /**
     * 跳转到注册登录页面
     */
    final void openResetPasswordPage() {
        if (getHostActivity() != null) {
            Intent intent = new Intent(getHostActivity(), RegisterAndLoginActivity.class);
            intent.putExtra("typeKey", 12);
            startActivity(intent);
            getHostActivity().finish();
        }
    }

    /**
     * 显示提示框
     */
    final void showVerifyFailedDialog() {
        // Shows the fixed verify-failed text and passes null as the dialog listener, so this class
        // receives no button callback.
        DialogUtils.dialogSigleButtonMessage(getHostActivity(), getString(R.string.dialog_verify_fiald_tip), "", null);

    }

    /**
     * 重发验证码
     */
    private void resendVerifyCode() {
        errorText.setText("");
        Response.Listener<ContractBase> successListener = new VerifyResponseListener(this);
        Response.ErrorListener errorListener = new ResendErrorListener(this);
        // Unlike submitVerifyCode, the phone number here comes from GlobalData, not from an input
        // on this screen.
        String phoneNum = GlobalData.getInstance().getRegisterPhoneNumber();
        String url = String.format(ApiUrls.resetPswdTelnumUrl, phoneNum, CourserApplication.getAppDeviceId());
        GsonRequest request = new GsonRequest(Request.Method.GET, url, ContractBase.class, null, successListener, errorListener);
        RequestManager.addRequest(request, this);
        // ResentVCode is logged when the request is queued, before any reply arrives.
        CourserApplication.getAnalytics().onEvent("ResentVCode");
    }

    final void onResendFailed() {
        errorText.setText(R.string.dialog_send_code_error_tip);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_verify_code_tip:
                // Clicks during the countdown are ignored, because canResend is false from
                // creation until the first onFinish.
                if (canResend) {
                    resendVerifyCode();
                }
                break;
        }
    }


    @Override
    public void onDetach() {
        // Cancelling stops the timer callbacks from calling getResources and updating resendText
        // after detachment.
        resendTimer.cancel();
        super.onDetach();
    }

    /**
     * 重试计时器
     */
    private class VerifyResendTimer extends CountDownTimer {
        public VerifyResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish, the link shows the resend label in its active colour, and canResend
            // allows the next click.
            resendText.setTextColor(Color.parseColor("#1d59b2"));
            resendText.setText(R.string.register_verify_resend);
            canResend = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds by integer division; for example, 30999
            // ms shows 30.
            resendText.setText(String.format(getResources().getString(R.string.register_verify_resend_tip), millisUntilFinished / 1000));
        }
    }

    /**
     * 重新倒计时
     */
    final void restartCountdown() {
        // start() restarts the CountDownTimer from the full 60000 ms. canResend is then cleared
        // and the text colour is set back to the waiting colour.
        resendTimer.start();
        canResend = false;
        resendText.setTextColor(Color.parseColor("#787878"));
        headBar.getRightTextView().setTextColor(getResources().getColor(R.color.header_disenable_color));
    }
}
