/*
 * Lets a signed-in user change their password with two password fields that have see-password
 * icons, a submit button, and a POST to the password-update endpoint. Text watchers and a head bar
 * listener are built with this activity as their argument. The button's click runs
 * submitPasswordChange, which checks an online switch and both filled flags before sending. The
 * response and error listeners also hold this activity, and the result is shown by onModifySuccess
 * or onModifyFailure; only success closes the screen.
 */
package com.lorrorex.courser.activity.mylexue;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.EditTextWithSeePassword;

import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private HeadBar headBar;
    private EditTextWithSeePassword oldPasswordInput, newPasswordInput;
    private Button submitButton;
    /**
     * Assigned each time a request is sent, so it refers to the dialog of the latest request.
     */
    Dialog progressDialog;
    String oldPassword, newPassword;
    /**
     * Both start false and nothing in this class writes them; submitPasswordChange and
     * refreshSubmitState only read them.
     */
    boolean oldPasswordFilled = false, newPasswordFilled = false;
    private HeadBar.HeadBarClickListener headBarClickListener = new ModifyPasswordHeadBarListener(this);
    private TextWatcher oldPasswordWatcher = new OldPasswordTextWatcher(this);
    private TextWatcher newPasswordWatcher = new NewPasswordTextWatcher(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylexue_modifypasswordactivity);
        headBar = (HeadBar) findViewById(R.id.mylexue_modifypassword_headbar);
        oldPasswordInput = (EditTextWithSeePassword) findViewById(R.id.mylexue_oldpassword_input);
        newPasswordInput = (EditTextWithSeePassword) findViewById(R.id.mylexue_newpassword_input);
        submitButton = (Button) findViewById(R.id.modify_password_button);

        oldPasswordInput.addTextChangedListener(oldPasswordWatcher);
        newPasswordInput.addTextChangedListener(newPasswordWatcher);
        // Disabled from the start because both flags begin false; refreshSubmitState is what can
        // turn it on again.
        setSubmitEnabled(false);
        oldPasswordInput.setIcons(getResources().getDrawable(R.drawable.register_password_invisible_icon),
                getResources().getDrawable(R.drawable.register_password_visible_icon));
        newPasswordInput.setIcons(getResources().getDrawable(R.drawable.register_password_invisible_icon),
                getResources().getDrawable(R.drawable.register_password_visible_icon));
        headBar.setOnHeadBarClickListener(headBarClickListener);
        submitButton.setOnClickListener(this);
        // The head bar's right-hand text gets the disabled header color when the screen opens.
        headBar.getRightTextView().setTextColor(getResources().getColor(R.color.header_disenable_color));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_password_button:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    void submitPasswordChange() {
        // Reads a remote boolean under the key DEV + UPDATESYSTEM with a default of true, so a
        // missing value lets the change go ahead. Only an explicit false shows the "system under
        // adjustment, try later" toast and sends nothing.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(this, OnlineConfig.getInstance().DEV+OnlineConfig.getInstance().UPDATESYSTEM,
                true)) {
            ToastManager.getInstance().showToast(this, "系统调整中，请稍后操作");
        } else {
            // If either flag is false the call does nothing at all and shows no message.
            if (oldPasswordFilled && newPasswordFilled) {
                progressDialog = DialogUtils.dialogSigleProgress(this, false);
                ModifyPasswordResponseListener responseListener = new ModifyPasswordResponseListener(this);
                ModifyPasswordErrorListener errorListener = new ModifyPasswordErrorListener(this);
                HashMap<String, String> map = new HashMap<>();
                // Both passwords go through AppUtils.getPassword before they are put in the form
                // body; the phone number is sent unchanged.
                map.put("old_password", AppUtils.getPassword(oldPassword));
                map.put("new_password", AppUtils.getPassword(newPassword));
                map.put("telnum", SignInUser.getInstance().getUserMobile());
                // The session id and mobile number fill the placeholders of updatePswdUrl in that
                // order. Appending "" turns the session id into a string, so a null id would
                // appear as the text "null".
                String url = String.format(ApiUrls.updatePswdUrl, SignInUser.getInstance().getSessionId() + "", SignInUser.getInstance().getUserMobile());
                // The reply is parsed as ContractBase and handed to responseListener, and failures
                // go to errorListener; both hold this activity.
                GsonRequest gsonRequest = new GsonRequest(Request.Method.POST, url,
                        ContractBase.class, map, responseListener, errorListener);
                RequestManager.addRequest(gsonRequest, this);

            }
        }
    }

    /**
     * Shows the success toast, then finishes, so the user leaves this screen.
     */
    final void onModifySuccess() {
        showCenterToast(R.string.api_common_success_tip, ToastManager.TOAST_TYPE.DONE);
        finish();
    }

    /**
     * Failure keeps the screen open so the passwords can be edited and submitted again.
     */
    final void onModifyFailure() {
        showCenterToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

    /**
     * Enables submit only when both flags are true; for example, old filled but new empty leaves
     * the button disabled.
     */
    final void refreshSubmitState() {
        setSubmitEnabled(oldPasswordFilled && newPasswordFilled);
    }

    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }


}
