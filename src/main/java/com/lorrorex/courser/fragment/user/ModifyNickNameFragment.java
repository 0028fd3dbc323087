/*
 * Lets a signed-in user edit their nickname. initViews prefills the current name, and
 * NickNameHeadBarListener and NickNameTextWatcher are built with this fragment and use the
 * package-visible fields and methods. submitNickName posts the new name to the profile endpoint,
 * and saveNickName then copies it into GlobalData and SignInUser, posts SignInEvent and closes the
 * host.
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

import org.apache.http.util.TextUtils;

public class ModifyNickNameFragment extends BaseFragment {
    HeadBar headBar;
    EditText nickNameInput;
    TextView tipText;
    /**
     * submitNickName sends nothing while this is false; this class never sets it, so that is left
     * to the text watcher.
     */
    boolean hasChanged = false;

    private String newNickName;

    private HeadBar.HeadBarClickListener headBarListener = new NickNameHeadBarListener(this);
    private TextWatcher textWatcher = new NickNameTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.fragment_user_modifynicknamefragment, container, false);

        initViews(viewGroup);
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void initViews(ViewGroup viewGroup) {
        headBar = (HeadBar) viewGroup.findViewById(R.id.user_profile_nickname_headbar);
        nickNameInput = (EditText) viewGroup.findViewById(R.id.user_profile_nickname_input);
        tipText = (TextView) viewGroup.findViewById(R.id.mylexue_tip_text);

        // TextUtils here is the org.apache.http.util version; a null or empty stored name leaves
        // the box blank.
        if (!TextUtils.isEmpty(SignInUser.getInstance().getUserName())) {
            String signInUserName = SignInUser.getInstance().getUserName();
            nickNameInput.setText(signInUserName);
            nickNameInput.setSelection(signInUserName.length());
        }
        nickNameInput.addTextChangedListener(textWatcher);
        // The head bar's right text starts in the disabled colour.
        headBar.getRightTextView().setTextColor(getResources().getColor(R.color.header_disenable_color));
        headBar.setOnHeadBarClickListener(headBarListener);
    }

    final void submitNickName() {
        //动态调整
        boolean isHaveModuleValue = OnlineConfig.getInstance()
                .getBooleanOnlineValue(getContext(), OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM, true);

        // A missing online value defaults to true; only an explicit false blocks the update and
        // shows the toast.
        if (!isHaveModuleValue) {

            ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
            return;
        }
        if (hasChanged) {
            newNickName = nickNameInput.getText().toString();
            NickNameResponseListener response = new NickNameResponseListener(this);
            NickNameErrorListener error = new NickNameErrorListener(this);
            Map<String, String> params = new HashMap<>();
            // When the text equals the current name the map stays empty, but the request is still
            // sent.
            if (!newNickName.equals(SignInUser.getInstance().getUserName())) {
                params.put("name", newNickName);
            }
            String setProfileUrl = String.format(ApiUrls.setProfileUrl, SignInUser.getInstance().getSessionId());
            GsonRequest gsonRequest = new GsonRequest<>(Request.Method.POST, setProfileUrl, ContractBase.class, params, response, error);
            RequestManager.addRequest(gsonRequest, this);
        }

    }

    final void saveNickName() {
        // The name is written to both GlobalData and SignInUser before SignInEvent is posted, so
        // subscribers read the new value.
        GlobalData.getInstance().setModifyNikeName(newNickName);
        SignInUser.getInstance().setUserName(newNickName);
        EventBus.getDefault().post(new SignInEvent());

        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        getHostActivity().finish();
    }

    final void showRequestTip() {
        showToast(R.string.api_update_user_profile_request_tip, ToastManager.TOAST_TYPE.ATTENTION);
    }
}
