/*
 * Lets a signed-in user set a login password. A text watcher and a head-bar listener are built
 * around this fragment and drive the input, and submitPassword posts the password field to the
 * bind-password URL for the current session. onBindSuccess and onBindFailed are package-visible
 * and are not called inside this class. Success stores the registered phone number as the user's
 * mobile, posts a SignInEvent and closes the host activity. Failure clears the submitting flag and
 * shows an error tip.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 设置登录密码界面
 */
public class BindPasswordFragment extends BaseFragment  {

    HeadBar headBar;
    EditText passwordInput;
    TextView tipText;

    /**
     * submitPassword sends this field, not the current EditText text, so it has to be set before
     * that call.
     */
    String password;

    boolean passwordSet = false;
    /**
     * Set true when a request is sent and reset only by onBindFailed, so after a success it stays
     * true while the host activity finishes.
     */
    boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_user_resetpasswordactivity,container,false);
        headBar = (HeadBar)view.findViewById(R.id.mylexue_resetpassword_headbar);
        passwordInput = (EditText)view.findViewById(R.id.mylexue_newpassword_input);
        tipText = (TextView)view.findViewById(R.id.reset_passwrod_tip);
        headBar.setTitle("设置登录密码");
        headBar.getRightTextView().setTextColor(getResources().getColor(R.color.header_disenable_color));
        passwordInput.addTextChangedListener(passwordWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
        return view;
    }

    /**
     * Both listeners are created when the fragment object is constructed and receive this
     * fragment; onCreateView only attaches them to the views.
     */
    private HeadBar.HeadBarClickListener headBarListener = new BindPasswordHeadBarListener(this);

    private TextWatcher passwordWatcher = new BindPasswordTextWatcher(this);

    final void submitPassword(){
        submitting=true;
        BindPasswordResponseListener passwordReq = new BindPasswordResponseListener(this);
        PasswordErrorListener passwordErrReq = new PasswordErrorListener(this);
        HashMap<String, String> passwordParam = new HashMap<>();
        // The typed password goes through AppUtils.getPassword before being put in the POST body
        // under "password".
        passwordParam.put("password", AppUtils.getPassword(password));
        // The session id of the signed-in user is substituted into the bindPswdUrl format string.
        String bindPwdUrl = String.format(ApiUrls.bindPswdUrl,SignInUser.getInstance().getSessionId());
        GsonRequest<ContractBase> request = new GsonRequest<ContractBase>(Request.Method.POST, bindPwdUrl, ContractBase.class,
                passwordParam, passwordReq, passwordErrReq);
        // The request is registered with this fragment as its owner in RequestManager.
        RequestManager.addRequest(request, this);
    }

    /**
     * 绑定成功
     */
    final void onBindSuccess() {
        showToast(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
        // The new mobile number comes from GlobalData's register phone number, not from anything
        // entered on this screen.
        SignInUser.getInstance().setUserMobile(GlobalData.getInstance().getRegisterPhoneNumber());
        EventBus.getDefault().post(new SignInEvent());
        // The host activity is checked for null because this runs after an asynchronous response,
        // when the fragment may already be detached.
        if (getHostActivity() != null){
            getHostActivity().finish();
        }
    }

    /**
     * 绑定失败
     */
    final void onBindFailed() {
        submitting = false;
        tipText.setText(R.string.api_common_failed_tip);
        tipText.setTextColor(Color.parseColor("#ee2737"));
    }

}
