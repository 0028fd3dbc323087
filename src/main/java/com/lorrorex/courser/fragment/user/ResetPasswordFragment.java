/*
 * Sets a new password for the account. A text watcher and a head bar listener built with this
 * fragment share its newPassword and canSubmit fields, and submitNewPassword posts the transformed
 * password with the device id to the reset endpoint. A success reply shows a toast and closes the
 * host activity, while a failure is shown inline in the tip text.
 */
package com.lorrorex.courser.fragment.user;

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
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordFragment extends BaseFragment{

    HeadBar headBar;
    TextView tipText;
    EditText newPasswordInput;

    String newPassword;
    /**
     * The watcher and head bar listener built with this fragment can reach canSubmit because it is
     * package-private; submitNewPassword itself does not read it.
     */
    boolean canSubmit = false;
    private HeadBar.HeadBarClickListener headBarListener = new ResetPasswordHeadBarListener(this);
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_user_resetpasswordactivity, container,
                false);
        headBar = (HeadBar) contentView.findViewById(R.id.mylexue_resetpassword_headbar);
        newPasswordInput = (EditText) contentView.findViewById(R.id.mylexue_newpassword_input);

        tipText = (TextView) contentView.findViewById(R.id.reset_passwrod_tip);
        // The right head bar text starts in the disabled color.
        headBar.getRightTextView().setTextColor(this.getResources().getColor(R.color.header_disenable_color));
        newPasswordInput.addTextChangedListener(passwordWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);

        return contentView;
    }

    final void submitNewPassword() {
        ResetPasswordResponseListener responseListener = new ResetPasswordResponseListener(this);
        ResetErrorListener errorListener = new ResetErrorListener(this);
        Map<String, String> params = new HashMap();
        // newPassword is read from the field, not from the input view, so it must already hold the
        // entered text; it goes through AppUtils.getPassword, and the device id fills the reset
        // URL.
        params.put("password", AppUtils.getPassword(newPassword));
        String registerPswdUrl = String.format(ApiUrls.resetPswdPswdUrl, CourserApplication.getAppDeviceId());
        GsonRequest<ContractBase> request = new GsonRequest<>(Request.Method.POST, registerPswdUrl,
                ContractBase.class, params, responseListener, errorListener);
        RequestManager.addRequest(request, this);
    }

    final void onResetSuccess() {
        showToast(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
        getHostActivity().finish();
    }

    final void onResetFailed() {
        // Failure is reported inline with a fixed text color rather than as a toast, so the screen
        // stays open for another try, whereas success shows a toast and finishes the host.
        tipText.setText(R.string.api_common_failed_tip);
        tipText.setTextColor(Color.parseColor("#ee2737"));
    }
}
