/*
 * Holds only the fragment. The clicked view is passed on unchanged, so AccountInfoFragment.onClick
 * sees whatever id the nickname row carries.
 */
package com.lorrorex.courser.fragment.user;

import android.view.View;

/**
 * 点击昵称行，交给 AccountInfoFragment.onClick 按 id 跳转。
 */
class NicknameClickListener implements View.OnClickListener {
    final AccountInfoFragment fragment;

    NicknameClickListener(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onClick(v);
    }
}
