/*
 * Handles the response to saving one page of the registration guide's profile fields. Checks run
 * in order: handleStatus, the two nickname statuses, then general failure, and only a successful
 * response passes each sent field to the activity. After that the activity's currentPage moves
 * from 1 to 2 to 3, swapping which page is visible, and a save on any other page value closes the
 * guide.
 */
package com.lorrorex.courser.activity.user;

import android.view.View;

import com.android.volley.Response;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.util.ToastManager;

import java.util.HashMap;

/**
 * 保存当前页资料：成功后逐项写入本地，再进入下一页；第三页保存后引导结束。
 */
class RegisterGuideSaveSuccessListener implements Response.Listener<ContractBase> {

    final RegisterGuideActivity registerGuideActivity;
    /**
     * The exact fields sent in the request; on success each key and value is passed one by one to
     * saveUserField.
     */
    final HashMap<String, String> params;

    RegisterGuideSaveSuccessListener(RegisterGuideActivity registerGuideActivity, HashMap<String, String> params) {
        this.registerGuideActivity = registerGuideActivity;
        this.params = params;
    }

    @Override
    public void onResponse(ContractBase response) {
        // Loading is dismissed before any check, so every outcome, including each early return,
        // clears it.
        registerGuideActivity.dismissSubmitLoading();
        if (response != null && ResponseHandler.handleStatus(registerGuideActivity, response.status, response.error_info)) {
            return;
        }
        // Statuses 27 and 79 each set a nickname tip and stop, leaving the user on the same page
        // to edit the name.
        if (response != null && response.status == 27) {
            registerGuideActivity.nicknameSuggestTip.setText(R.string.guide_nickname_error_offical);
            return;
        }
        if (response != null && response.status == 79) {
            registerGuideActivity.nicknameSuggestTip.setText(R.string.guide_nickname_error_repeat);
            // For 79 the server's suggest_name, when present, replaces the typed nickname;
            // otherwise the field keeps its text.
            if (response.suggest_name != null)
                registerGuideActivity.nicknameEdit.setText(response.suggest_name);
            return;
        }
        // A null response or any other response not marked successful shows a generic failure
        // toast and saves nothing.
        if (response == null || !response.isSeccuss()) {
            registerGuideActivity.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ATTENTION);
            return;
        }
        for (String key : params.keySet()) {
            registerGuideActivity.saveUserField(key, params.get(key));
        }
        // 头像单独保存，不翻页
        if (params.containsKey("user_icon")) {
            return;
        }
        // currentPage is read after the fields are saved; e.g. a save on page 1 sets it to 2,
        // shows only pageTwo and reveals the back button.
        switch (registerGuideActivity.currentPage) {
            case 1:
                // Clears the nickname tip so an earlier nickname error is not left on screen.
                registerGuideActivity.nicknameSuggestTip.setText(null);
                registerGuideActivity.currentPage = 2;
                registerGuideActivity.pageOne.setVisibility(View.GONE);
                registerGuideActivity.pageTwo.setVisibility(View.VISIBLE);
                registerGuideActivity.pageThree.setVisibility(View.GONE);
                registerGuideActivity.backButton.setVisibility(View.VISIBLE);
                registerGuideActivity.updateNextButtonForSelection();
                break;
            case 2:
                registerGuideActivity.currentPage = 3;
                registerGuideActivity.pageOne.setVisibility(View.GONE);
                registerGuideActivity.pageTwo.setVisibility(View.GONE);
                registerGuideActivity.pageThree.setVisibility(View.VISIBLE);
                // Page 3 is the last: the next button gets the finish label and its state is
                // refreshed through updateNextButtonForThreeSubjects.
                registerGuideActivity.nextButton.setText("完成");
                registerGuideActivity.updateNextButtonForThreeSubjects();
                break;
            // Any other page value, including 3, ends the guide with finish.
            default:
                registerGuideActivity.finish();
                break;
        }
    }
}
