/*
 * Central handling of account-level status codes from server replies. handleStatus recognises
 * session expiry (status 16 or rpco 40101), sign-in on another device (status 29 or rpco 40102)
 * and a forbidden account (status 78). For each it posts a Runnable to the main handler and shows
 * a dialog that back and outside taps do not close. It then clears the stored user, token and
 * cached models and returns true. One static dialog field is shared across calls so a second
 * dialog is not stacked on a showing one; releaseOnDismiss clears the field when that dialog
 * closes.
 */
package com.lorrorex.courser.api;

import android.content.Context;
import android.content.DialogInterface;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.config.AppPreferences;
import com.lorrorex.courser.model.CoffeeDetailModel;
import com.lorrorex.courser.model.CoffeeReplayDetailModel;
import com.lorrorex.courser.model.CourseDetailModel;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.LiveCoursesModel;
import com.lorrorex.courser.model.LiveDetailModel;
import com.lorrorex.courser.model.MyAddressModel;
import com.lorrorex.courser.model.MyCompletedLessonsModel;
import com.lorrorex.courser.model.MyCoursesModel;
import com.lorrorex.courser.model.MyFocusCoursesModel;
import com.lorrorex.courser.model.MyFollowTeachersModel;
import com.lorrorex.courser.model.MyLessonsModel;
import com.lorrorex.courser.model.MyOrderDetailModel;
import com.lorrorex.courser.model.MyOrdersModel;
import com.lorrorex.courser.model.MyPostMessageModel;
import com.lorrorex.courser.model.MyPostModel;
import com.lorrorex.courser.model.MyWalletRechargeHistoryModel;
import com.lorrorex.courser.model.ProductDetailInfoModel;
import com.lorrorex.courser.model.ProductInfoModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.StudyCenterModel;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.view.widget.CustomDialog;

import org.apache.http.util.TextUtils;

public class ResponseHandler {

    /**
     * Window after the stored sign-in time in which handleStatus returns false and no dialog or
     * sign-out happens; e.g. a reply 4000 ms after sign-in is ignored, while one at 12000 ms is
     * handled.
     */
    private static final int MIN_INTERVAL_MS = 10000;// 最小请求间隔
    /**
     * The account dialog currently shown, shared by all callers; set when a branch creates a
     * dialog and cleared on its dismissal or when a dialog from another context is replaced.
     */
    private static CustomDialog dialog;

    /**
     * 添加提供错误对话框的处理
     */
    public static boolean handleStatus(Context context, int status, int rpco, String error_info) {
        // Passes no custom listener, so the matching branch builds its own default listener.
        return handleStatus(context, status, rpco, error_info, null);
    }

    /**
     * 添加提供错误对话框的处理
     */
    public static boolean handleStatus(Context context, int status, String error_info, CustomDialog.CustomDialogListener customDialogListener) {
        // Passes rpco 0, which matches neither 40101 nor 40102, so status alone selects the
        // branch.
        return handleStatus(context, status, 0, error_info, customDialogListener);
    }

    /**
     * 添加提供错误对话框的处理
     */
    public static boolean handleStatus(Context context, int status, String error_info) {
        // Passes rpco 0 and no listener, so status alone decides and each branch uses its default
        // listener.
        return handleStatus(context, status, 0, error_info, null);
    }


    /**
     * 处理状态码
     */
    public static boolean handleStatus(Context context, int status, int rpco, String error_info, CustomDialog.CustomDialogListener customDialogListener) {
        if (MyLogger.isDebug) {
            MyLogger.d("CommonResponseHandler",
                    (context == null ? "null" : context.getClass().getSimpleName()) + " status=" + status + " error=" + error_info);
        }

        // When a handled status arrives while a dialog from a different context is showing, that
        // dialog is dismissed so a new one can be built in the caller's context; a dialog in the
        // same context is kept.
        if (dialog != null && dialog.isShowing() && (status == 16 || status == 29 || status == 78)) {
            if (dialog.getContext() != context) {
                dialog.dismiss();
                dialog = null;
            }
        }

        if (dialog != null && dialog.isShowing()) {
            // While a dialog is showing, no second one is created; the result still tells whether
            // status is 16, 29 or 78, and an rpco code alone yields false here.
            return status == 16 || status == 29 || status == 78;
        } else if (context == null) {
            // Without a context no dialog can be built, so nothing is handled.
            return false;
        } else {
            // Example: with sign-in stored at t and the reply at t+9000, 9000 < 10000, so false is
            // returned and nothing is cleared.
            long elapseTime = System.currentTimeMillis() - AppPreferences.getInstance(context).getSignInTime();
            if (elapseTime < MIN_INTERVAL_MS) {
                return false;
            }
            // 判断错误
            if (status == 16 || rpco == 40101) {
                // 请求过期
                CourserApplication.getMainHandler().post(new SessionTimeOutPoster());
                if (customDialogListener == null) {
                    customDialogListener = new TimeOutDialogListener(context);
                }
                // The returned dialog becomes the shared one; the null check below covers the case
                // where none was returned.
                dialog = DialogUtils.dialogMessage(context, context.getString(R.string.status_time_out_title), context.getString(R.string.status_time_out_content),
                        customDialogListener);

                if (dialog != null) {
                    releaseOnDismiss(dialog);
                    // Back presses and outside taps do not close it, so only its buttons dismiss
                    // it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                // The sign-out happens at once, whatever the user later picks: the profile, token
                // and stored user info are cleared and the cached models are reset before
                // returning true.
                SignInUser.getInstance().clearUserProfile();
                AppPreferences.getInstance(context).setToken("");
                AppPreferences.getInstance(context).clearUserInfo();
                resetAllModels();
                return true;
            } else if (status == 29 || rpco == 40102) {
                // 在其他设备登陆
                CourserApplication.getMainHandler().post(new SignInOtherDevicePoster());
                // Only this branch sets the other-device flag in GlobalData.
                GlobalData.getInstance().setSignInOtherDevice(true);
                if (customDialogListener == null) {
                    customDialogListener = new SignInOtherDialogListener(context);
                }
                // Shows the server's error_info when present, otherwise the local default text.
                dialog = DialogUtils.dialogSigleButtonMessage(context,
                        TextUtils.isEmpty(error_info) ? context.getString(R.string.status_sign_in_other_device_content) : error_info, "",
                        customDialogListener);

                if (dialog != null) {
                    releaseOnDismiss(dialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                SignInUser.getInstance().clearUserProfile();
                AppPreferences.getInstance(context).setToken("");
                AppPreferences.getInstance(context).clearUserInfo();
                resetAllModels();
                return true;
            } else if (status == 78) {
                // A forbidden account is recognised by status 78 alone; no rpco value leads to
                // this branch.
                CourserApplication.getMainHandler().post(new AccountForbiddenPoster());
                if (customDialogListener == null) {
                    customDialogListener = new ForbiddenDialogListener(context);
                }

                dialog = DialogUtils.dialogSigleButtonMessage(context,
                        TextUtils.isEmpty(error_info) ? context.getString(R.string.status_account_forbidden_content) : error_info, "",
                        customDialogListener);
                if (dialog != null) {
                    releaseOnDismiss(dialog);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
                SignInUser.getInstance().clearUserProfile();
                AppPreferences.getInstance(context).setToken("");
                AppPreferences.getInstance(context).clearUserInfo();
                resetAllModels();

                return true;
            }
        }
        // Reached for codes none of the branches match, e.g. status 0 with rpco 0.
        return false;
    }

    /**
     * Resets the cached data models so the previous user's data does not remain after sign-out;
     * most are reset through a static reset(), the two coffee models through their singleton
     * instance.
     */
    public static void resetAllModels(){
        MyCoursesModel.reset();
        CourseDetailModel.reset();
        LiveDetailModel.reset();
        LiveCoursesModel.reset();
        MyOrderDetailModel.reset();
        ProductDetailInfoModel.reset();
        StudyCenterModel.reset();
        MyPostMessageModel.reset();
        MyPostModel.reset();
        MyLessonsModel.reset();
        MyOrderDetailModel.reset();
        MyOrdersModel.reset();
        CoffeeDetailModel.getInstance().reset();
        CoffeeReplayDetailModel.getInstance().reset();
        MyAddressModel.reset();
        MyCompletedLessonsModel.reset();
        MyCoursesModel.reset();
        MyFocusCoursesModel.reset();
        MyFollowTeachersModel.reset();
        MyWalletRechargeHistoryModel.reset();
        ProductInfoModel.reset();
    }

    /**
     * The identity check means that dismissing an older dialog, after the shared field was
     * replaced or cleared, leaves the newer dialog in place.
     */
    private static void releaseOnDismiss(final CustomDialog shown) {
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
    }

}
