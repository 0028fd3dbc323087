/*
 * Checks an SMS code for binding a phone number within the signed-in session. When the view is
 * built, a 60-second ResendCountDownTimer starts, and the underlined resend tip only requests a
 * new code after the timer finishes and sets canResend. verifyCode sends the typed code to the
 * bind-verify URL, and requestResendCode asks for a new code for the phone number kept in
 * GlobalData. openRegisterAndLogin, showVerifyFailedDialog, showSendCodeError and restartCountDown
 * are package-visible and are not called inside this class.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.user.RegisterAndLoginActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;

import org.apache.http.util.TextUtils;

public class BindPhoneVerifyFragment extends BaseFragment implements View.OnClickListener{

    HeadBar headBar;
    private EditText codeInput;
    private TextView resendTip;
    TextView errorTip;

    private long countDownMillis = 60 * 1000;
    private long tickIntervalMillis = 1000;
    private ResendCountDownTimer countDownTimer;

    /**
     * Holds the last code read by verifyCode.
     */
    private String code;

    /**
     * Starts false so the resend tip does nothing until the first countdown finishes;
     * restartCountDown clears it again.
     */
    private boolean canResend = false;

    private HeadBar.HeadBarClickListener headBarListener = new BindPhoneVerifyHeadBarListener(this);
    private TextWatcher codeWatcher = new BindPhoneVerifyTextWatcher(this);

    boolean codeSent=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_user_bindphoneverifyfragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(ViewGroup root) {
        headBar = (HeadBar) root.findViewById(R.id.register_verify_phone_headbar);
        codeInput = (EditText) root.findViewById(R.id.register_verify_code_input);
        resendTip = (TextView) root.findViewById(R.id.register_verify_code_tip);
        errorTip = (TextView) root.findViewById(R.id.verify_error_tip);

        // Paint.setFlags replaces every existing flag, including anti-aliasing, so
        // setAntiAlias(true) has to come after it to turn anti-aliasing back on.
        TextPaint paint = resendTip.getPaint();
        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        paint.setAntiAlias(true);

        // Any timer from an earlier view of this fragment is cancelled before being replaced, so
        // two timers never update the same tip.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new ResendCountDownTimer(countDownMillis, tickIntervalMillis);
        // The countdown starts as soon as the view is built, so the first resend only becomes
        // possible 60 seconds later.
        countDownTimer.start();
        headBar.setTitle(getResources().getString(R.string.register_verify_code_text));
        headBar.getRightTextView().setTextColor(getResources().getColor(R.color.header_disenable_color));
        codeInput.addTextChangedListener(codeWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
        resendTip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_verify_code_tip:
                // Clicks during the countdown are ignored without any message.
                if (canResend) {
                    requestResendCode();
                }
                break;
        }
    }

    /**
     * 验证短信验证码
     */
    final void verifyCode() {
        code = codeInput.getEditableText().toString();
        // An empty or null code only shows the empty-code tip and sends no request.
        if (TextUtils.isEmpty(code)) {
            errorTip.setText(R.string.dialog_verify_empty_tip);
        } else {
            errorTip.setText("");
            VerifyCodeSuccessListener verifyReq = new VerifyCodeSuccessListener(this);
            VerifyCodeErrorListener verifyErrReq = new VerifyCodeErrorListener(this);
            // 验证验证码是否正确
            String url = String.format(ApiUrls.bindVerifyUrl, code, SignInUser.getInstance().getSessionId());
            GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET,
                    url,  ContractBase.class,
                    null, verifyReq, verifyErrReq);
            RequestManager.addRequest(request, this);
        }
    }

    /**
     * 验证成功
     *
     */
    final void openRegisterAndLogin(){
        if (getHostActivity() != null){
                Intent registerIntent = new Intent(getHostActivity(),RegisterAndLoginActivity.class);
                registerIntent.putExtra("typeKey",16);
                startActivity(registerIntent);
                // finish is skipped if the host is already finishing, after the new activity has
                // been started.
                if (!getHostActivity().isFinishing()){
                    getHostActivity().finish();
                }
        }
    }

    /**
     * 显示验证失败的对话框
     */
    final void showVerifyFailedDialog() {
        DialogUtils.dialogSigleButtonMessage(getHostActivity(), getString(R.string.dialog_verify_fiald_tip), "", null);
    }

    private class ResendCountDownTimer extends CountDownTimer {

        public ResendCountDownTimer(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The tip's colour changes here to mark it as usable, and restartCountDown sets it
            // back.
            resendTip.setTextColor(Color.parseColor("#1d59b2"));
            resendTip.setText(R.string.register_verify_resend);
            canResend = true;
        }

        @Override
        public void onTick(final long millisUntilFinished) {
            // Integer division turns, for example, 30999 ms remaining into 30.
            resendTip.setText(String.format(getResources().getString(R.string.register_verify_resend_tip),
                    millisUntilFinished / 1000));
        }
    }

    /**
     * 重新获取验证码
     */
    private void requestResendCode() {
        errorTip.setText("");

        VerifyCodeResponseListener contractReq = new VerifyCodeResponseListener(this);
        ResendErrorListener errReq = new ResendErrorListener(this);
        // The phone number comes from GlobalData's register phone number, since this screen has no
        // phone input.
        String url = String.format(ApiUrls.bindTelnumUrl,GlobalData.getInstance().getRegisterPhoneNumber(), SignInUser.getInstance().getSessionId());
        GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.GET,
                url,  ContractBase.class,
                null, contractReq, errReq);
        RequestManager.addRequest(request, this);
    }

    /**
     * 重新获取验证码异常
     */
    final void showSendCodeError() {
        errorTip.setText(R.string.dialog_send_code_error_tip);
    }

    @Override
    public void onDetach() {
        // Cancelling the timer stops it from updating resendTip after detach.
        countDownTimer.cancel();
        super.onDetach();
    }

    final void restartCountDown() {
        // start runs the full 60 seconds again. canResend is cleared so the tip is inactive until
        // onFinish sets it again.
        countDownTimer.start();
        canResend = false;
        resendTip.setTextColor(Color.parseColor("#787878"));
    }


}
