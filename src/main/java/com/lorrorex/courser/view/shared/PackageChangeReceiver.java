/*
 * Keeps the share view it was built for and calls loadPlatforms on it for every broadcast it gets;
 * which broadcasts arrive depends on how it is registered.
 */
package com.lorrorex.courser.view.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 安装、卸载应用后重新检查各分享平台是否可用
 */
class PackageChangeReceiver extends BroadcastReceiver {

    final CustomSharedView view;

    PackageChangeReceiver(CustomSharedView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.loadPlatforms();
    }
}
