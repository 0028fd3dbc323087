/*
 * Collects nickname, password, grade and subject during registration and saves them in two server
 * calls. The grade buttons and the subject buttons each behave as a radio group, and the nickname
 * and password watchers built with this fragment set its validity flags. refreshSubmitState turns
 * the four conditions into canSubmit and the head bar color. setPassword posts the password and
 * expects a SessionInfo reply; registerAccount takes a session id, saves it and posts the profile
 * fields; goToSupplyInfo copies the values into SignInUser, posts RegisterSuccessEvent and opens
 * the supply-info activity. Failures in either call only show a toast.
 */
package com.lorrorex.courser.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.user.RegisterSupplyInfoActivity;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.RegisterSuccessEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.SessionInfo;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;
import com.lorrorex.courser.view.widget.CustomCheckButton;
import com.lorrorex.courser.view.widget.EditTextWithSeePassword;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisterSettingFragment extends BaseFragment implements View.OnClickListener {
    private CustomCheckButton grade10Button;
    private CustomCheckButton grade11Button;
    private CustomCheckButton grade12Button;
    private CustomCheckButton scienceButton;
    private CustomCheckButton artButton;
    private CustomCheckButton noneButton;
    private HeadBar headBar;
    private EditText nicknameInput;
    private EditTextWithSeePassword passwordInput;
    TextView nicknameTip;
    TextView passwordTip;
    private List<String> subjectNames;
    /**
     * Grade and subject start with the codes 10 and 2, but the selected flags stay false, so
     * submission stays disabled until one grade button and one subject button are tapped.
     */
    private int grade = 10;
    private int subject = 2;
    /**
     * Only refreshSubmitState recomputes canSubmit, and setPassword sends nothing while it is
     * false.
     */
    private boolean canSubmit = false;
    String nickname;
    String password;
    /**
     * The text watchers built with this fragment can reach these flags because they are
     * package-private, and refreshSubmitState combines them.
     */
    boolean nicknameValid = false;
    boolean passwordValid = false;
    private boolean gradeSelected = false;
    private boolean subjectSelected = false;
    private HeadBar.HeadBarClickListener headBarListener = new SettingHeadBarListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_user_registersettingfragment, container,
                false);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(ViewGroup viewGroup) {
        grade10Button = (CustomCheckButton) viewGroup.findViewById(R.id.account_setting_grade_k10);
        grade11Button = (CustomCheckButton) viewGroup.findViewById(R.id.account_setting_grade_k11);
        grade12Button = (CustomCheckButton) viewGroup.findViewById(R.id.account_setting_grade_k12);
        scienceButton = (CustomCheckButton) viewGroup.findViewById(R.id.account_setting_subjects_science);
        artButton = (CustomCheckButton) viewGroup.findViewById(R.id.account_setting_subjects_art);
        noneButton = (CustomCheckButton) viewGroup.findViewById(R.id.account_setting_subjects_none);

        headBar = (HeadBar) viewGroup.findViewById(R.id.register_setting_headbar);
        nicknameInput = (EditText) viewGroup.findViewById(R.id.register_setting_nikename_input);
        passwordInput = (EditTextWithSeePassword) viewGroup.findViewById(R.id.register_setting_password_input);
        nicknameTip = (TextView) viewGroup.findViewById(R.id.register_nikename_tip);
        passwordTip = (TextView) viewGroup.findViewById(R.id.register_password_tip);
        headBar.setOnHeadBarClickListener(headBarListener);
        // refreshSubmitState recolors the head bar, so it must run after headBar is found above;
        // with every flag false the text starts in the disabled color.
        refreshSubmitState();
        subjectNames = new ArrayList<>();
        subjectNames.add(getResources().getString(R.string.account_subjects_none));
        subjectNames.add(getResources().getString(R.string.account_subjects_arts));
        subjectNames.add(getResources().getString(R.string.account_subjects_science));
        grade10Button.setOnClickListener(this);
        grade11Button.setOnClickListener(this);
        grade12Button.setOnClickListener(this);
        scienceButton.setOnClickListener(this);
        artButton.setOnClickListener(this);
        noneButton.setOnClickListener(this);
        nicknameInput.addTextChangedListener(new SettingNickNameTextWatcher(this));
        passwordInput.addTextChangedListener(new SettingPasswordTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        // Each button checks itself, unchecks its two siblings and records a code: grades map to
        // 10, 11 and 12, and subjects map science to 2, arts to 1 and none to 0.
        switch (v.getId()) {
            case R.id.account_setting_grade_k10:
                // 选择十年级
                grade10Button.setChecked(true);
                grade11Button.setChecked(false);
                grade12Button.setChecked(false);
                grade = 10;
                gradeSelected = true;
                break;
            case R.id.account_setting_grade_k11:
                // 选择十一年级
                grade10Button.setChecked(false);
                grade11Button.setChecked(true);
                grade12Button.setChecked(false);
                grade = 11;
                gradeSelected = true;
                break;
            case R.id.account_setting_grade_k12:
                // 选择十二年级
                grade10Button.setChecked(false);
                grade11Button.setChecked(false);
                grade12Button.setChecked(true);
                grade = 12;
                gradeSelected = true;
                break;
            case R.id.account_setting_subjects_science:
                // 选择理科
                scienceButton.setChecked(true);
                artButton.setChecked(false);
                noneButton.setChecked(false);
                subject = 2;
                subjectSelected = true;
                break;
            case R.id.account_setting_subjects_art:
                // 选择文科
                scienceButton.setChecked(false);
                artButton.setChecked(true);
                noneButton.setChecked(false);
                subject = 1;
                subjectSelected = true;
                break;
            case R.id.account_setting_subjects_none:
                // 选择无
                scienceButton.setChecked(false);
                artButton.setChecked(false);
                noneButton.setChecked(true);
                subject = 0;
                subjectSelected = true;
                break;
            default:
                break;
        }
        // Runs after every click, including ids not handled above, so canSubmit and the head bar
        // color follow the current flags.
        refreshSubmitState();
    }

    final void setPassword() {
        if (canSubmit) {
            SessionResponseListener sessionResponseListener = new SessionResponseListener(this);
            PasswordErrorListener errorListener = new PasswordErrorListener(this);
            Map<String, String> params = new HashMap();
            // Only the password is sent in this step, passed through AppUtils.getPassword, with
            // the device id in the URL; the reply is parsed as SessionInfo.
            params.put("password", AppUtils.getPassword(password));
            String registerPswdUrl = String.format(ApiUrls.registerPswdUrl, CourserApplication.getAppDeviceId());
            GsonRequest<SessionInfo> request = new GsonRequest<SessionInfo>(Request.Method.POST, registerPswdUrl,
                    SessionInfo.class, params, sessionResponseListener, errorListener);
            RequestManager.addRequest(request, this);
        }
    }

    void registerAccount(String sessionId) {
        // Only an explicit false for UPDATESYSTEM stops the call, and it does so before the
        // session id is stored.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        // The session id is saved on SignInUser first and is also placed into the profile URL.
        SignInUser.getInstance().setSessionId(sessionId);
        // nickname is read again from the input here, and goToSupplyInfo later copies this value
        // into SignInUser.
        nickname = nicknameInput.getEditableText().toString();
        ProfileSaveSuccessListener successListener = new ProfileSaveSuccessListener(this);
        ProfileSaveErrorListener errorListener = new ProfileSaveErrorListener(this);
        Map<String, String> params = new HashMap();
        params.put("name", nickname);
        // Grade and subject are sent as their numeric codes, e.g. grade 11 with arts becomes "11"
        // and "1".
        params.put("grade", String.valueOf(grade));
        params.put("subject", String.valueOf(subject));
        String url = String.format(ApiUrls.setProfileUrl, sessionId);
        GsonRequest request = new GsonRequest(Request.Method.POST, url, ContractBase.class, params, successListener,
                errorListener);
        RequestManager.addRequest(request, this);
    }

    final void goToSupplyInfo() {
        // This screen has no phone input, so the phone number comes from GlobalData.
        SignInUser.getInstance().setUserMobile(GlobalData.getInstance().getRegisterPhoneNumber());
        SignInUser.getInstance().setUserName(nickname);
        SignInUser.getInstance().setUserGrade(grade);
        SignInUser.getInstance().setUserSubject(subject);
        Intent intent = new Intent(getHostActivity(), RegisterSupplyInfoActivity.class);
        EventBus.getDefault().post(new RegisterSuccessEvent());
        startActivity(intent);
        getHostActivity().finish();
    }

    final void refreshSubmitState() {
        // All four must hold; for example, a valid nickname and password with no subject tapped
        // leaves canSubmit false and the right text disabled.
        if (nicknameValid && passwordValid && gradeSelected && subjectSelected) {
            canSubmit = true;
            headBar.getRightTextView().setTextColor(
                    getResources().getColor(R.color.header_bar_text_color_selector));
        } else {
            canSubmit = false;
            headBar.getRightTextView().setTextColor(
                    getResources().getColor(R.color.header_disenable_color));
        }
    }

    final void onRegisterFailed() {
        showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

    void onProfileSaveFailed() {
        showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }

}
