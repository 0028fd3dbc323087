/*
 * Tells whether given apps are installed by asking the platform PackageManager for their package
 * info; a lookup that throws NameNotFoundException means the app is not installed. isQQInstalled
 * is true when either of its two packages is present.
 */
package com.lorrorex.courser.util;

import android.content.Context;

/**
 * 查询第三方应用是否安装
 */
public class PackageManager {

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.tim");
    }

    public static boolean isWeiXinInstall(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }
}
