package com.lorrorex.courser.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载后刷新微信、QQ 登录图标。
 */
class PackageChangeReceiver2 extends BroadcastReceiver {
    final LoginFragment fragment;

    PackageChangeReceiver2(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getHostActivity() != null) {
            fragment.updateThirdLoginIcons();
        }
    }
}
