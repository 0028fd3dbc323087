/*
 * Calls completeSignIn when the ContractBase reply is non-null and successful; a null or
 * unsuccessful reply shows the login failure. ResponseHandler is never consulted here.
 */
package com.lorrorex.courser.fragment.user;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * 第三方账号昵称、头像写入资料后完成登录。
 */
class UserNameSuccessListener implements Response.Listener<ContractBase> {
    final LoginFragment fragment;

    UserNameSuccessListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ContractBase response) {
        if (response != null && response.isSeccuss()) {
            fragment.completeSignIn();
        } else {
            fragment.showLoginFailed();
        }
    }
}
