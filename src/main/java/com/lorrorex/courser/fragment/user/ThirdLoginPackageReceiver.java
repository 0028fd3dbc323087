/*
 * BroadcastReceiver that asks LoginFragment to refresh its third-party login icons. Which
 * broadcasts arrive depends on the filter it is registered with. Nothing happens while the
 * fragment has no host activity.
 */
package com.lorrorex.courser.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 应用安装或卸载后刷新微信、QQ 登录图标。
 */
class ThirdLoginPackageReceiver extends BroadcastReceiver {
    final LoginFragment fragment;

    ThirdLoginPackageReceiver(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (fragment.getHostActivity() != null) {
            fragment.updateThirdLoginIcons();
        }
    }
}
