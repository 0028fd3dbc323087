/*
 * Acts only on Ok, starting the supplied launch intent when there is one and otherwise a market
 * view intent. If no activity can handle the chosen intent, the exception is caught and a toast is
 * shown instead of crashing.
 */
package com.lorrorex.courser.volunteer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * Ok opens the college-application app, or its store page when it is not installed.
 */
class ZhiyuanDialogListener implements CustomDialog.CustomDialogListener {
    final RecommendVolunteerActivity activity;
    final Intent launchIntent;

    ZhiyuanDialogListener(RecommendVolunteerActivity activity, Intent launchIntent) {
        this.activity = activity;
        this.launchIntent = launchIntent;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn != CustomDialog.DialogButton.Ok) {
            return;
        }
        // A null launchIntent is what selects the store page.
        Intent intent = launchIntent != null ? launchIntent
                : new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorrorex.zhiyuan"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance().showToast(activity, "没有找到应用市场");
        }
    }
}
