/*
 * Lets a signed-in user edit their school and save it to the profile endpoint. bindViews pre-fills
 * the input from SignInUser and hooks up a text watcher and a head bar listener, which share the
 * package-private school and modified fields with this fragment. submitSchool checks the online
 * update switch, then posts the school with the session id only when modified is true.
 * onSchoolSaved stores the value in GlobalData and SignInUser, announces it on EventBus and closes
 * the host, while onSchoolSaveFailed only shows a toast.
 */
package com.lorrorex.courser.fragment.user;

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
import com.lorrorex.courser.bean.ModifySchoolEvent;
import com.lorrorex.courser.bean.SignInEvent;
import com.lorrorex.courser.fragment.shared.BaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.shared.HeadBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ModifySchoolFragment extends BaseFragment {
    HeadBar headBar;
    TextView tipText;
    private EditText schoolInput;

    /**
     * The watcher and head bar listener built with this fragment can reach school and modified
     * because they are package-private; modified starts false, so submitSchool sends nothing until
     * it is set.
     */
    String school;
    boolean modified = false;

    private HeadBar.HeadBarClickListener headBarListener = new SchoolHeadBarListener(this);

    private TextWatcher schoolWatcher = new SchoolTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_user_modifyschoolfragment, container,
                false);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void bindViews(ViewGroup viewGroup) {
        headBar = (HeadBar) viewGroup.findViewById(R.id.user_profile_school_headbar);
        schoolInput = (EditText) viewGroup.findViewById(R.id.user_profile_school_input);
        tipText = (TextView) viewGroup.findViewById(R.id.mylexue_tip_text);
        // The right head bar text starts in the disabled color because nothing has been changed
        // yet.
        headBar.getRightTextView().setTextColor(this.getResources().getColor(R.color.header_disenable_color));
        // The stored school is filled in before the watcher is added on the next line, so this
        // initial setText does not reach the watcher.
        schoolInput.setText(SignInUser.getInstance().getUserSchool());
        schoolInput.addTextChangedListener(schoolWatcher);
        headBar.setOnHeadBarClickListener(headBarListener);
    }

    final void submitSchool() {
        // The UPDATESYSTEM flag defaults to true, so only an explicit false from online config
        // blocks the save and shows the toast.
        if (!OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),
                OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true)) {
            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        if (modified) {
            SchoolSaveSuccessListener successListener = new SchoolSaveSuccessListener(this);
            SchoolSaveErrorListener errorListener = new SchoolSaveErrorListener(this);
            Map<String, String> params = new HashMap<String, String>();
            params.put("school", school);
            String url = String.format(ApiUrls.setProfileUrl, SignInUser.getInstance().getSessionId());
            GsonRequest request = new GsonRequest(Request.Method.POST, url, ContractBase.class, params, successListener,
                    errorListener);
            RequestManager.addRequest(request, this);
            showToast(R.string.api_common_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
        }
    }

    final void onSchoolSaved() {
        // Both stores are updated before the events are posted, so subscribers that read them see
        // the new school.
        GlobalData.getInstance().setModifySchool(school);
        SignInUser.getInstance().setUserSchool(school);
        EventBus.getDefault().post(new ModifySchoolEvent());
        EventBus.getDefault().post(new SignInEvent());
        // The response can arrive after the host is gone or already finishing, so finish is
        // guarded.
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            getHostActivity().finish();
        }
    }

    final void onSchoolSaveFailed() {
        showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
    }
}
