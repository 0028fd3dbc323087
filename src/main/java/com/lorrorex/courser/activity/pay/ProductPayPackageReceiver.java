/*
 * Tracks install and removal of two fixed packages for ProductPayActivity, updating its
 * wechatInstalled and qqInstalled flags and enabling or disabling the matching PayType option.
 * Only package-added and package-removed actions whose data string exactly equals one of the two
 * package URIs change anything. Every broadcast with a non-null context and intent is logged.
 */
package com.lorrorex.courser.activity.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrorex.courser.util.MyLogger;

class ProductPayPackageReceiver extends BroadcastReceiver
{
    final ProductPayActivity activity;

    ProductPayPackageReceiver(ProductPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if(context != null && intent != null)
        {
            MyLogger.d("PackageChangedMonitor",
                    "packageName=" + intent.getDataString() + "action=" + intent.getAction());

            if("package:com.tencent.mm".equals(intent.getDataString()))
            {
                if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
                {
                    // Each flag is written before setPayPlatEnabled is called, so the activity's
                    // stored state already matches when the option is toggled.
                    this.activity.wechatInstalled = true;
                    this.activity.setPayPlatEnabled(PayType.WxPay, true);
                }
                else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                {
                    this.activity.wechatInstalled = false;
                    this.activity.setPayPlatEnabled(PayType.WxPay, false);
                }
            }
            
            // The second package controls PayType.QQWallet in the same way. The two checks are
            // independent, and a data string can match at most one of them.
            if("package:com.tencent.mobileqq".equals(intent.getDataString()))
            {
                if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
                {
                    this.activity.qqInstalled = true;
                    this.activity.setPayPlatEnabled(PayType.QQWallet, true);
                }
                else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
                {
                    this.activity.qqInstalled = false;
                    this.activity.setPayPlatEnabled(PayType.QQWallet, false);
                }
            }
        }
    }
}
