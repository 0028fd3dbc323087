/*
 * Keeps PayActivity's payment platform options in step with app installs and removals. On a
 * package-added or package-removed broadcast for one of two fixed packages, it enables or disables
 * the matching PayType.
 */
package com.lorrorex.courser.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrorex.courser.util.MyLogger;

class PayPackageReceiver extends BroadcastReceiver
{
    final PayActivity activity;
    
    PayPackageReceiver(PayActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(context != null && intent != null)
        {
            // Every broadcast with a non-null context and intent is logged, including ones for
            // unrelated packages.
            MyLogger.d("PackageChangedMonitor",
                    "packageName=" + intent.getDataString() + "action=" + intent.getAction());

            // The data string is the package URI, so the match is exact on the scheme-prefixed
            // name. The first package maps to PayType.WxPay and the second to PayType.QQWallet,
            // and other actions on them are ignored.
            if("package:com.tencent.mm".equals(intent.getDataString()))
            {
                if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
                {
                    this.activity.setPayPlatEnabled(PayType.WxPay, true);
                }
                else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                {
                    this.activity.setPayPlatEnabled(PayType.WxPay, false);
                }
            }
            
            if("package:com.tencent.mobileqq".equals(intent.getDataString()))
            {
                if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
                {
                    this.activity.setPayPlatEnabled(PayType.QQWallet, true);
                }
                else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                {
                    this.activity.setPayPlatEnabled(PayType.QQWallet, false);
                }
            }
        }
    }
}
