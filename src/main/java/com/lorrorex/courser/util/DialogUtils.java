/*
 * Builds the app's dialogs and, in most cases, shows them before returning: prompts based on
 * CustomDialog, bottom sheets that host a custom view, wheel pickers, progress indicators,
 * top-anchored image cards, a score entry box and a copy-text sheet. Most bottom-sheet builders
 * follow one recipe: inflate a layout, find the embedded custom view, feed it data, pin the window
 * to the bottom through its layout attributes, set the content, then pass the dialog to the view
 * through setParentDialog. Several builders return the dialog without showing it, which leaves
 * show() to the caller. State carries across calls through the GlobalData singleton (share type
 * and video id), the static fansDialog reference read by dismissFansDialog, and an EventBus event
 * posted when a score is confirmed.
 */
package com.lorrorex.courser.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.bean.UserInfoChangedEvent;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.ExitForwardData;
import com.lorrorex.courser.model.contact.UserProfile;
import com.lorrorex.courser.util.file.SDcardChooseListener;
import com.lorrorex.courser.view.course.CourseEvaluateView;
import com.lorrorex.courser.view.download.SDcardChooseView;
import com.lorrorex.courser.view.shared.CustomSharedView;
import com.lorrorex.courser.view.shared.SendToThirdView;
import com.lorrorex.courser.view.teacher.FansDetailView;
import com.lorrorex.courser.view.teacher.SendGiftView;
import com.lorrorex.courser.view.videolive.AnswerFinishView;
import com.lorrorex.courser.view.widget.CustomDataTimerWheelView;
import com.lorrorex.courser.view.widget.CustomNewDateTimeWheelView;
import com.lorrorex.courser.view.widget.CustomTwoWheelView;
import com.lorrorex.courser.view.widget.CustomeWheelView;
import com.lorrorex.courser.view.widget.TitleDialog;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.spinnerwheel.OnWheelChangedListener;
import com.lorrorex.courser.volunteer.WithInputMethodView;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class DialogUtils {

    /**
     * Returns null without building anything when the context is an Activity that is already
     * finishing, so every caller must handle a null result. Any other context, such as an
     * application context, passes the check. Otherwise it sets the title, message and listener on
     * a CustomDialog in the Custome_Dialog_Style theme and shows it, so the returned dialog is
     * already visible. Most CustomDialog builders below follow the same order of guard, configure
     * and show, and differ only in which setters they call.
     */
    public static CustomDialog dialogMessage(Context context, String title,
                                             String message, CustomDialog.CustomDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        // A new CustomDialog is created on each call and nothing is cached, so two calls in a row
        // put two dialogs on screen.
        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Same flow as dialogMessage, but both button labels are fixed literals: the cancel label goes
     * on the first button and the share label on the second. A listener written for this dialog
     * has to map its callbacks to those positions.
     */
    public static CustomDialog storyDialogMessage(Context context, String title,
                                                  String message, CustomDialog.CustomDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText("取消");
        dialog.setSecondButtonText("分享");
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }


    /**
     * The first button gets the call label and the second the cancel label, the reverse of the
     * order in storyDialogMessage, so a listener written for one of them cannot be reused for the
     * other unchanged. attachedMessage is passed to CustomDialog.setAttachedMessage together with
     * the main title and message.
     */
    public static CustomDialog callCustomerService(Context context, String title,
                                                   String message,
                                                   String attachedMessage,
                                                   CustomDialog.CustomDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText("呼叫");
        dialog.setSecondButtonText("取消");
        dialog.setAttachedMessage(attachedMessage);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Title and message are resource ids passed to the int setters of CustomDialog. The button
     * texts keep whatever defaults CustomDialog applies, because this overload does not set them.
     */
    public static CustomDialog dialogMessage(Context context, int title,
                                             int message, CustomDialog.CustomDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }


    /**
     * firstText and secondText replace the default labels of the two buttons. The
     * finishing-Activity guard still returns null before any of this runs.
     */
    public static CustomDialog dialogMessage(Context context, String title,
                                             String message, String firstText, String secondText, CustomDialog.CustomDialogListener listener) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText(firstText);
        dialog.setSecondButtonText(secondText);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the previous overload, plus setReverseButtons, which receives showCancelInLeft after
     * both labels are set. The labels are assigned by position, so callers should pass them in the
     * usual first/second order and let the flag handle the swap.
     */
    public static CustomDialog dialogMessage(Context context, String title,
                                             String message, String firstText, String secondText, CustomDialog.CustomDialogListener listener, boolean showCancelInLeft) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText(firstText);
        dialog.setSecondButtonText(secondText);
        dialog.setListener(listener);
        dialog.setReverseButtons(showCancelInLeft);
        dialog.show();
        return dialog;
    }

    /**
     * 自定义按钮文字
     */
    public static CustomDialog dialogMessage(Context context, String title,
                                             String message, int firstText, int secondText, CustomDialog.CustomDialogListener listener) {
        // In this overload the button labels are string resource ids, while the title and message
        // are plain strings.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText(firstText);
        dialog.setSecondButtonText(secondText);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 只有一个按钮的对话框
     */
    public static CustomDialog dialogSigleButtonMessage(Context context, int title,
                                                        int message, CustomDialog.CustomDialogListener listener) {
        // Single-button variant. setTwoButtons(false) leaves one button, and the title and message
        // are resource ids.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setTwoButtons(false);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 只有一个按钮的对话框
     */
    public static CustomDialog dialogSigleButtonMessage(Context context, String title,
                                                        String message, CustomDialog.CustomDialogListener listener) {
        // This is the only builder in the file that also returns null for a null context, not just
        // for a finishing Activity.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setTwoButtons(false);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 只有一个按钮的对话框
     */
    public static CustomDialog dialogSigleButtonMessage(Context context, String title,
                                                        String message, CustomDialog.CustomDialogListener listener, boolean show) {
        // When show is false, the configured dialog is returned hidden so the caller can show it
        // later. The finishing-Activity guard still returns null first.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setTwoButtons(false);
        dialog.setListener(listener);
        if (show) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * 只有一个按钮的对话框
     */
    public static CustomDialog dialogSigleButtonMessage(Context context, int title,
                                                        int message, int buttonText, CustomDialog.CustomDialogListener listener) {
        // buttonText labels the single remaining button. It is set before setTwoButtons(false)
        // switches the dialog to one button.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText(buttonText);
        dialog.setTwoButtons(false);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }


    /**
     * 只有一个按钮的对话框
     */
    public static CustomDialog dialogSigleButtonMessage(Context context, String title,
                                                        String message, String buttonText, CustomDialog.CustomDialogListener listener) {
        // Same as the previous overload, with a plain-string title, message and button label
        // instead of resource ids.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        CustomDialog dialog = new CustomDialog(context,
                R.style.Custome_Dialog_Style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setFirstButtonText(buttonText);
        dialog.setTwoButtons(false);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 自定义分享视图
     */
    public static Dialog dialogCustomSharedView(Context context, String title,
                                                String content, String url,
                                                UMImage image, @Nullable String vid,
                                                CustomSharedView.ShareType type) {

        // Routes to the overload without the product flag, with isLive false. setProduct is not
        // called on this path.
        return dialogCustomSharedView(context, title, content, url, false, image, vid, type);
    }

    /**
     * 自定义分享视图
     */
    public static Dialog dialogCustomSharedView(Context context, String title,
                                                String content, String url,
                                                UMImage image, @Nullable String vid,
                                                CustomSharedView.ShareType type, boolean product) {

        // Keeps the product flag and routes to the full overload with isLive false.
        return dialogCustomSharedView(context, title, content, url, false, image, vid, type, product);
    }

    /**
     * Inflates the share layout, configures the embedded CustomSharedView, then writes the share
     * type and vid into GlobalData. The theme depends on the current orientation: landscape uses
     * DataSheetLand and every other orientation uses DataSheet. The dialog is returned without
     * show(), so the caller decides when it appears.
     */
    public static Dialog dialogCustomSharedView(Context context, String title,
                                                String content, String url, boolean isLive,
                                                UMImage image, @Nullable String vid,
                                                CustomSharedView.ShareType type, boolean product) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root means the layout-parameter attributes on the layout's root
        // element are not applied. The sheet's size comes from the minimum width and the window
        // attributes set below.
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_dialog_shared_view,
                null);
        Dialog dialog;

        CustomSharedView sharedView = (CustomSharedView) customView.findViewById(R.id.dialog_custom_shared_view);
        sharedView.setLive(isLive);

        sharedView.setShareDataWithType(title, content, url, image, type);
        sharedView.setProduct(product);

        // GlobalData holds only the latest share type and vid. Building a second share dialog
        // overwrites the first one's values, even if the first is still on screen or was never
        // shown.
        GlobalData.getInstance().setCustomSharedType(type);
        GlobalData.getInstance().setVid(vid);
        // A minimum width far above any display width makes the content ask for as much width as
        // the window allows, instead of wrapping its children.
        customView.setMinimumWidth(10000);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog = new Dialog(context, R.style.DataSheetLand);
        } else {
            dialog = new Dialog(context, R.style.DataSheet);
        }
        // The window attributes are read from the new dialog, changed in place and applied with
        // onWindowAttributesChanged. Gravity BOTTOM anchors the sheet to the lower edge. The same
        // block with the same values is repeated in every bottom-sheet builder here, so any change
        // to the sheet's placement has to be made in each copy.
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        sharedView.setParentDialog(dialog);

        return dialog;
    }
    /**
     * Same sequence as the overload with the product flag, except that setProduct is never called,
     * so the CustomSharedView keeps its initial product value. It still writes the share type and
     * vid into GlobalData and returns the dialog unshown.
     */
    public static Dialog dialogCustomSharedView(Context context, String title,
                                                String content, String url, boolean isLive,
                                                UMImage image, @Nullable String vid,
                                                CustomSharedView.ShareType type) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_dialog_shared_view,
                null);
        Dialog dialog;

        CustomSharedView sharedView = (CustomSharedView) customView.findViewById(R.id.dialog_custom_shared_view);
        sharedView.setLive(isLive);

        sharedView.setShareDataWithType(title, content, url, image, type);
        GlobalData.getInstance().setCustomSharedType(type);
        GlobalData.getInstance().setVid(vid);
        customView.setMinimumWidth(10000);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog = new Dialog(context, R.style.DataSheetLand);
        } else {
            dialog = new Dialog(context, R.style.DataSheet);
        }
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        sharedView.setParentDialog(dialog);

        return dialog;
    }

    /**
     * 自定义保存图片选择
     */
    public static Dialog dialogSDcardChoose(Context context, SDcardChooseListener listener) {

        // Bottom sheet that hosts an SDcardChooseView. The listener is handed straight to that
        // view and is not called here. It always uses the portrait DataSheet theme, whatever the
        // orientation, and is returned unshown.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_dialog_sdcardchoose_view,
                null);
        Dialog dialog;

        SDcardChooseView sdcardChooseView = (SDcardChooseView) customView.findViewById(R.id.dialog_custom_sdcardchoose_view);
        sdcardChooseView.setListener(listener);
        customView.setMinimumWidth(10000);
        dialog = new Dialog(context, R.style.DataSheet);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        sdcardChooseView.setParentDialog(dialog);

        return dialog;
    }


    /**
     * 自定义练习结束结果视图
     */
    public static Dialog dialogAnswerFinish(Context context, boolean isRight) {

        // The view is constructed in code rather than inflated, and none of the bottom-gravity
        // window setup of the other sheets is applied. The dialog gets only the DataSheet theme
        // and cancel-on-outside-touch. isRight goes to AnswerFinishView.setData, and the dialog is
        // returned unshown.
        AnswerFinishView customView = new AnswerFinishView(context);
        Dialog dialog;
        customView.setData(isRight);
        dialog = new Dialog(context, R.style.DataSheet);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        customView.setParentDialog(dialog);

        return dialog;
    }

    /**
     * 自定义分享视图
     */
    public static Dialog dialogSendToThird(Context context, String shareContent, String vid) {
        // Bottom sheet hosting SendToThirdView. shareContent and vid are handed to the view
        // together in one call. Unlike dialogCustomSharedView, this builder does not write
        // anything to GlobalData. The dialog is returned unshown.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_dialog_send_to_third_view,
                null);
        Dialog dialog;

        SendToThirdView sendView = (SendToThirdView) view.findViewById(R.id.dialog_custom_send_view);
        sendView.setShareContent(shareContent, vid);
        view.setMinimumWidth(10000);
        dialog = new Dialog(context, R.style.DataSheet);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        sendView.setParentDialog(dialog);

        return dialog;
    }


    /**
     * 课程评价视图
     */
    public static Dialog dialogCourserEvaluateView(Context context, int vid, CourseEvaluateView.OnEvaluateListener listener) {
        // Unlike the other sheet builders, this one shows the dialog first and only then gives the
        // video id, the parent dialog and the listener to CourseEvaluateView. Those setters
        // therefore run on a view that is already on screen. The int vid is passed on unchanged,
        // with no range check here.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_dialog_evaluate_view,
                null);
        Dialog dialog;

        CourseEvaluateView evaluateView = (CourseEvaluateView) view.findViewById(R.id.evaluate_view);
        view.setMinimumWidth(10000);
        dialog = new Dialog(context, R.style.DataSheet);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
        evaluateView.setVideoId(vid);
        evaluateView.setParentDialog(dialog);
        evaluateView.setOnEvaluateListener(listener);
        return dialog;
    }


    /**
     * 自定义滚轮视图
     */
    public static Dialog dialogCustomWheelView(Context context, List<String> data, int selectedIndex, CustomeWheelView.OnWheelActionListener listener) {
        // The wheel receives its listener and its list with the preselected index, then
        // CustomeWheelView.show() is called on the view. That call is separate from showing the
        // dialog, which happens after the content is set. The wheel receives its parent dialog
        // only after the dialog is displayed. selectedIndex is not checked against the list size
        // here.
        Dialog dialog;

        dialog = new Dialog(context, R.style.DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_dialog_wheel_view,
                null);
        CustomeWheelView wheelView = (CustomeWheelView) view.findViewById(R.id.dialog_costomer_wheel_view);
        wheelView.setWheelListener(listener);
        wheelView.setStringListAdapterAt(data, selectedIndex);
        wheelView.show();
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        wheelView.setParentDialog(dialog);
        return dialog;
    }


    /**
     * 自定义滚轮2个
     */
    public static Dialog dialogTowCustomTowWheelView(Context context, List<String> data, int selectedIndex,
                                                     List<String> secondData, int secondSelectedIndex,
                                                     CustomeWheelView.OnWheelActionListener listener,
                                                     OnWheelChangedListener firstWheelChangedListener) {
        // Two-column version. The first column gets data and selectedIndex, the second gets
        // secondData and secondSelectedIndex. firstWheelChangedListener is registered so the
        // caller hears when the first column moves. showSecondWheel runs before the dialog is
        // shown, and the parent dialog is attached after display, as in the single-wheel builder.
        Dialog dialog;
        dialog = new Dialog(context, R.style.DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_dialog_two_wheel_view,
                null);
        CustomTwoWheelView wheelView = (CustomTwoWheelView) view.findViewById(R.id.dialog_costomer_tow_wheel_view);
        wheelView.setWheelListener(listener);
        wheelView.setStringListAdapterAt(data, selectedIndex);
        wheelView.setSecondItems(secondData, secondSelectedIndex);
        wheelView.setFirstWheelChangedListener(firstWheelChangedListener);
        wheelView.showSecondWheel();
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        wheelView.setParentDialog(dialog);
        return dialog;
    }

    /**
     * 自定义年月日滚轮视图
     */
    public static Dialog dialogDataTimerWheelView(Context context, CustomDataTimerWheelView.WheelSelectListener listener, long date) {
        // date is passed to CustomDataTimerWheelView.setDate before the listener is registered.
        // The dialog is shown before the wheel receives its parent dialog.
        Dialog dialog;
        dialog = new Dialog(context, R.style.DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_dialog_data_timer_wheel_view,
                null);

        CustomDataTimerWheelView wheelView = (CustomDataTimerWheelView) view.findViewById(R.id.dialog_costomer_data_wheel_view);
        wheelView.setDate(date);
        wheelView.setWheelListener(listener);

        view.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        wheelView.setParentDialog(dialog);
        return dialog;
    }


    /**
     * 自定义年月日时分秒滚轮视图
     */
    public static Dialog dialogNewDateTimeWheelView(Context context, CustomNewDateTimeWheelView.WheelListener listener,
                                                    long date) {
        // Same flow as the date wheel above, with the date-and-time layout and view id. setDate
        // comes before setWheelListener, and the parent dialog is attached after display.
        Dialog dialog;
        dialog = new Dialog(context, R.style.DataSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_dialog_date_time_wheel_view, null);

        CustomNewDateTimeWheelView wheelView = (CustomNewDateTimeWheelView) view.findViewById(R.id.dialog_custom_wheel_view);
        wheelView.setDate(date);
        wheelView.setWheelListener(listener);
        view.setMinimumWidth(10000);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        wheelView.setParentDialog(dialog);
        return dialog;
    }


    /**
     * 完善资料任务奖励对话框
     */
    public static Dialog showFillInProfileTaskDialog(Context context, OnHangDialogListener listener) {
        // Delegates to the drawable overload of showHangDialog with the card_data image and a
        // fixed confirm label. The listener runs only from the confirm button. Closing through the
        // close button or an outside touch does not call it.
        return showHangDialog(context, R.drawable.card_data, "立刻完善", listener);
    }

    /**
     * 绑定手机号
     */
    public static Dialog showBindPhoneDialog(Context context, View.OnClickListener onClickListener) {
        // Dialog in Dialog_NO_BG_Style. The cancel button always dismisses through
        // defaultListener. The ok button is wired only when onClickListener is non-null, and
        // nothing here dismisses on ok. The caller's listener must close the returned dialog
        // itself. With a null listener, ok does nothing in this code.
        Dialog dialog = new Dialog(context, R.style.Dialog_NO_BG_Style);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_custom_dialog_bind_phone_view, null);
        View.OnClickListener defaultListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        layout.findViewById(R.id.customer_dialog_cancel).setOnClickListener(defaultListener);
        if (onClickListener != null) {
            layout.findViewById(R.id.customer_dialog_ok).setOnClickListener(onClickListener);
        }
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * Platform ProgressDialog in the spinner style, with title, message and back-key cancel set
     * from the arguments. When needShow is false, the dialog is returned configured but hidden.
     * Like the CustomDialog builders, it returns null for a finishing Activity.
     */
    public static ProgressDialog dialogProgress(Context context, String title,
                                                String message, boolean cancelable, boolean needShow) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(cancelable);
        if (needShow) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 加载提示框
     */
    public static Dialog dialogSigleProgress(Context context, boolean cancelable) {
        // Loading indicator built from the shared error popup layout. The error text and image are
        // hidden and the loading view is made visible, so the same layout serves both uses. An
        // outside touch never cancels it; cancelable controls only whether the back key can.
        // Returns null for a finishing Activity, otherwise returns the dialog already shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }

        Dialog dialog = new Dialog(context,
                R.style.Dialog);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.view_shared_error_popupwindowerrorview, null);
        view.findViewById(R.id.popupwindow_error_text).setVisibility(View.GONE);
        view.findViewById(R.id.popupwindow_error_image).setVisibility(View.GONE);
        view.findViewById(R.id.popupwindow_loading_view).setVisibility(View.VISIBLE);
        view.setBackgroundResource(R.drawable.loading_bg);

        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    /**
     * 自定义拍照视图
     */
    public static Dialog dialogCustomImageSelectView(Context context, View.OnClickListener listener) {
        // Builds the same capture-or-pick sheet as dialogPublishCustomSelectView, with the
        // listener passed through unchanged.
        return dialogPublishCustomSelectView(context, listener);
    }

    /**
     * 自定义举报选择视图
     */
    public static Dialog dialogCustomReportSelectView(Context context, boolean showReport, boolean showDeletePost, View.OnClickListener listener) {
        // Uses the six-argument dialogCustomSelectView. The first button shows the report text
        // when showReport is true, and the second shows the delete text when showDeletePost is
        // true. The share button stays visible in that variant.
        return dialogCustomSelectView(context, R.string.coffeehouse_report_text, R.string.coffeehouse_delete_text, showReport, showDeletePost, listener);
    }

    /**
     * 自定义老师帖子选项视图
     */
    public static Dialog dialogCustomTeacherOptionSelectView(Context context, View.OnClickListener listener) {
        // The three resource ids fill the share, first and second slots of
        // dialogTeacherPostCustomSelectView, in that order. The share-slot button therefore shows
        // coffeehouse_top_text, the first button shows text_share and the second shows the delete
        // text. Click handlers must dispatch on the view id, not on the visible label.
        return dialogTeacherPostCustomSelectView(context, R.string.coffeehouse_top_text, R.string.text_share, R.string.coffeehouse_delete_text, listener);
    }

    /**
     * 自定义视图
     * custom
     */
    public static Dialog dialogCustomSelectView(Context context, int firstTextRes, int secondTextRes, boolean showFirst, boolean showSecond, View.OnClickListener listener) {

        // Every button wired here goes through customListener, which calls the caller's listener
        // first and then dismisses. Cancel clicks reach the caller too, and the caller tells the
        // buttons apart by view id. In this variant the share button is always visible and wired.
        // Hiding either the first or the second button also hides the shared spacer view; the
        // spacer stays only when both are shown.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout selectView = (LinearLayout) inflater.inflate(R.layout.view_custom_selectview,
                null);
        View customView = selectView.findViewById(R.id.view_custom_selector_container);
        selectView.setMinimumWidth(10000);
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        View.OnClickListener customListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };

        Button button;
        Button share = (Button) customView.findViewById(R.id.view_custom_selector_share);
        share.setOnClickListener(customListener);

        button = (Button) customView.findViewById(R.id.view_custom_selector_first);

        if (showFirst) {
            // bottom_white_selector is applied only when the first button is visible. The
            // seven-argument variant later swaps it for all_white_selector when the share row is
            // hidden.
            button.setBackgroundResource(R.drawable.bottom_white_selector);
            button.setText(firstTextRes);
            button.setOnClickListener(customListener);
        } else {
            button.setVisibility(View.GONE);
            customView.findViewById(R.id.view_custom_selector_space).setVisibility(View.GONE);
        }

        customView.findViewById(R.id.view_custom_selector_cancle).setOnClickListener(customListener);

        button = (Button) customView.findViewById(R.id.view_custom_selector_second);
        if (showSecond) {
            button.setText(secondTextRes);
            button.setOnClickListener(customListener);
        } else {
            button.setVisibility(View.GONE);
            customView.findViewById(R.id.view_custom_selector_space).setVisibility(View.GONE);
        }


        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(selectView);
        dialog.show();
        return dialog;
    }


    /**
     * 自定义视图
     */
    public static Dialog dialogCustomSelectView(Context context, int firstTextRes, int secondTextRes, boolean showShare, boolean showFirst, boolean showSecond, View.OnClickListener listener) {

        // Like the six-argument variant, plus showShare: when it is false, the share button and
        // its divider line are hidden. Example: dialogaveLocallyImageSelectView passes showShare
        // false, showFirst true and showSecond false. Only the first button shows, with the
        // all-white background, and the spacer is hidden.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout selectView = (LinearLayout) inflater.inflate(R.layout.view_custom_selectview,
                null);
        View customView = selectView.findViewById(R.id.view_custom_selector_container);
        selectView.setMinimumWidth(10000);
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        View.OnClickListener customListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };

        Button button;
        button = (Button) customView.findViewById(R.id.view_custom_selector_share);
        button.setOnClickListener(customListener);

        if (!showShare) {
            button.setVisibility(View.GONE);
            customView.findViewById(R.id.view_custom_selector_share_line).setVisibility(View.GONE);
        }

        Button first = (Button) customView.findViewById(R.id.view_custom_selector_first);
        if (showFirst) {
            first.setBackgroundResource(R.drawable.bottom_white_selector);
            first.setText(firstTextRes);
            first.setOnClickListener(customListener);
        } else {
            first.setVisibility(View.GONE);
            customView.findViewById(R.id.view_custom_selector_space).setVisibility(View.GONE);
        }

        customView.findViewById(R.id.view_custom_selector_cancle).setOnClickListener(customListener);

        button = (Button) customView.findViewById(R.id.view_custom_selector_second);
        if (showSecond) {
            button.setText(secondTextRes);
            button.setOnClickListener(customListener);
        } else {
            button.setVisibility(View.GONE);
            customView.findViewById(R.id.view_custom_selector_space).setVisibility(View.GONE);
        }

        // This block runs after both buttons are configured, so its all_white_selector overrides
        // the bottom_white_selector set on the first button above. Moving it earlier would let the
        // earlier assignment win. It also sets the text and listener again with the same values.
        if (!showShare) {
            if (showFirst) {
                first.setBackgroundResource(R.drawable.all_white_selector);
                first.setText(firstTextRes);
                first.setOnClickListener(customListener);
            }

        }
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(selectView);
        dialog.show();
        return dialog;
    }


    /**
     * 自定义选择视图
     */
    public static Dialog dialogCustomSelectView(Context context, List<String> list, View.OnClickListener listener) {

        // Fills up to four stacked buttons from list and routes every click, cancel included,
        // through the caller's listener and then dismiss. Only sizes 1 to 4 change the layout. A
        // null, empty or longer list leaves all four buttons and dividers as inflated, with no
        // text set by this code.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_custom_dialog_item_view,
                null);
        customView.setMinimumWidth(10000);
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        final Button first = (Button) customView.findViewById(R.id.view_custom_selector_first);
        final Button second = (Button) customView.findViewById(R.id.view_custom_selector_second);
        final Button third = (Button) customView.findViewById(R.id.view_custom_selector_third);
        final Button fourth = (Button) customView.findViewById(R.id.view_custom_selector_fourth);
        final LinearLayout cancelRl = (LinearLayout) customView.findViewById(R.id.view_custom_selector_cancel);
        final ImageView lineIv = (ImageView) customView.findViewById(R.id.view_custom_selector_first_line);
        final ImageView lineSecond = (ImageView) customView.findViewById(R.id.view_custom_selector_second_line);
        final ImageView lineThird = (ImageView) customView.findViewById(R.id.view_custom_selector_third_line);
        View.OnClickListener customListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };
        first.setOnClickListener(customListener);
        second.setOnClickListener(customListener);
        third.setOnClickListener(customListener);
        fourth.setOnClickListener(customListener);
        cancelRl.setOnClickListener(customListener);

        ArrayList<Integer> views = new ArrayList<>();
        if (list != null && list.size() > 0 && list.size() <= 4) {
            // When there are two or more entries, the last one always lands on the fourth button.
            // Size 2 uses first and fourth, size 3 uses first, second and fourth, and size 4 uses
            // all four. A caller matching clicks by id must follow this mapping: with two entries,
            // a click on the second entry arrives as view_custom_selector_fourth. A single entry
            // uses the first button alone with all_white_selector and hides every divider.
            switch (list.size()) {
                case 1:
                    first.setBackgroundResource(R.drawable.all_white_selector);
                    first.setText(list.get(0));
                    second.setVisibility(View.GONE);
                    third.setVisibility(View.GONE);
                    fourth.setVisibility(View.GONE);
                    lineIv.setVisibility(View.GONE);
                    lineSecond.setVisibility(View.GONE);
                    lineThird.setVisibility(View.GONE);
                    break;
                case 2:
                    first.setText(list.get(0));
                    fourth.setText(list.get(1));
                    second.setVisibility(View.GONE);
                    third.setVisibility(View.GONE);
                    lineSecond.setVisibility(View.GONE);
                    lineThird.setVisibility(View.GONE);
                    break;
                case 3:
                    first.setText(list.get(0));
                    second.setText(list.get(1));
                    fourth.setText(list.get(2));
                    third.setVisibility(View.GONE);
                    lineThird.setVisibility(View.GONE);
                    break;
                case 4:
                    first.setText(list.get(0));
                    second.setText(list.get(1));
                    third.setText(list.get(2));
                    fourth.setText(list.get(3));
                    break;
                default:
                    break;
            }
        }


        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.show();
        return dialog;
    }

    /**
     * qqlineSelect
     */
    public static Dialog dialogQQSelect(Context context, List<String> number, View.OnClickListener listener) {

        // Number-list card shown in the centre. customListener only forwards the click to the
        // caller. Nothing here dismisses the dialog, and setCancelable(false) blocks the back key,
        // so the caller's listener must dismiss it, including when the close image is tapped. The
        // caller receives the tapped copy button or the close view and tells them apart by id.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout selectView = (LinearLayout) inflater.inflate(R.layout.view_qq_line_selectview,
                null);
        selectView.setMinimumWidth(10000);
        Dialog dialog = new Dialog(context, R.style.Dialog_NO_BG_Style);
        View.OnClickListener customListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };


        Button copy1 = (Button) selectView.findViewById(R.id.btn_qq_line_copy_1);
        Button copy2 = (Button) selectView.findViewById(R.id.btn_qq_line_copy_2);
        Button copy3 = (Button) selectView.findViewById(R.id.btn_qq_line_copy_3);
        Button copy4 = (Button) selectView.findViewById(R.id.btn_qq_line_copy_4);
        Button copy5 = (Button) selectView.findViewById(R.id.btn_qq_line_copy_5);
        Button copy6 = (Button) selectView.findViewById(R.id.btn_qq_line_copy_6);
        ImageView close = (ImageView) selectView.findViewById(R.id.btn_qq_line_close);

        TextView number1 = (TextView) selectView.findViewById(R.id.tv_qq_line_1);
        TextView number2 = (TextView) selectView.findViewById(R.id.tv_qq_line_2);
        TextView number3 = (TextView) selectView.findViewById(R.id.tv_qq_line_3);
        TextView number4 = (TextView) selectView.findViewById(R.id.tv_qq_line_4);
        TextView number5 = (TextView) selectView.findViewById(R.id.tv_qq_line_5);
        TextView number6 = (TextView) selectView.findViewById(R.id.tv_qq_line_6);

        copy1.setOnClickListener(customListener);
        copy2.setOnClickListener(customListener);
        copy3.setOnClickListener(customListener);
        copy4.setOnClickListener(customListener);
        copy5.setOnClickListener(customListener);
        copy6.setOnClickListener(customListener);
        close.setOnClickListener(customListener);


        // A non-empty list is read at indexes 0 through 5 with no further size check, so a caller
        // passing numbers must supply six entries. A null or empty list leaves all six text views
        // as inflated.
        if (number != null && number.size() > 0) {
            number1.setText(number.get(0));

            number2.setText(number.get(1));

            number3.setText(number.get(2));

            number4.setText(number.get(3));

            number5.setText(number.get(4));

            number6.setText(number.get(5));
        }

        // Centre gravity with a y offset of 120 shifts the card from the middle of the screen. The
        // same attributes object is also passed to setContentView as the content's layout params.
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 120;
        dialog.setCancelable(false);
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setContentView(selectView, layoutParams);
        dialog.show();
        return dialog;
    }

    /**
     * 自定义拍照视图
     * custom
     */
    public static Dialog dialogPublishCustomSelectView(Context context, View.OnClickListener listener) {

        // Capture-or-pick sheet built on the shared select layout. The share row and its divider
        // are hidden. The first button shows the capture text with top_white_selector, and the
        // second shows the picture text. Cancel, first and second all go through customListener,
        // so the caller's listener also sees the cancel click before the dialog dismisses.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout selectView = (LinearLayout) inflater.inflate(R.layout.view_custom_selectview,
                null);
        View customView = selectView.findViewById(R.id.view_custom_selector_container);
        selectView.setMinimumWidth(10000);
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        View.OnClickListener customListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };

        Button share = (Button) customView.findViewById(R.id.view_custom_selector_share);
        share.setVisibility(View.GONE);

        customView.findViewById(R.id.view_custom_selector_share_line).setVisibility(View.GONE);

        customView.findViewById(R.id.view_custom_selector_cancle).setOnClickListener(customListener);

        Button firstBtn = (Button) customView.findViewById(R.id.view_custom_selector_first);
        firstBtn.setOnClickListener(customListener);
        firstBtn.setText(R.string.text_capture);
        firstBtn.setBackgroundResource(R.drawable.top_white_selector);

        Button secondBtn = (Button) customView.findViewById(R.id.view_custom_selector_second);
        secondBtn.setText(R.string.text_picture);
        secondBtn.setOnClickListener(customListener);


        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(selectView);
        dialog.show();
        return dialog;
    }

    /**
     * 自定义老师帖子选项视图
     * custom
     */
    public static Dialog dialogTeacherPostCustomSelectView(Context context,
                                                           int shareResId, int firstResId, int secondResId, View.OnClickListener listener) {

        // All three upper buttons stay visible and take their labels from the given ids. Every
        // click, cancel included, reaches the caller's listener before the dialog dismisses.
        // Backgrounds are left as the layout defines them, with no selector swapping as in
        // dialogCustomSelectView.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout selectView = (LinearLayout) inflater.inflate(R.layout.view_custom_selectview,
                null);
        View customView = selectView.findViewById(R.id.view_custom_selector_container);
        selectView.setMinimumWidth(10000);
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        View.OnClickListener customListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };

        Button share = (Button) customView.findViewById(R.id.view_custom_selector_share);
        share.setText(shareResId);
        share.setOnClickListener(customListener);

        customView.findViewById(R.id.view_custom_selector_cancle).setOnClickListener(customListener);

        Button firstBtn = (Button) customView.findViewById(R.id.view_custom_selector_first);
        firstBtn.setText(firstResId);
        firstBtn.setOnClickListener(customListener);

        Button secondBtn = (Button) customView.findViewById(R.id.view_custom_selector_second);
        secondBtn.setText(secondResId);
        secondBtn.setOnClickListener(customListener);


        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(selectView);
        dialog.show();
        return dialog;
    }

    /**
     * 粉丝详情对话框
     */
    public static Dialog dialogFansProfile(Context context, UserProfile user) {

        // Shortcut with showActions false. It ends at the four-argument overload with admin false
        // as well.
        return dialogFansProfile(context, user, false);
    }


    /**
     * 粉丝详情对话框
     */
    public static Dialog dialogFansProfile(Context context, UserProfile user, boolean showActions) {
        // Fixes admin to false. A true admin value is possible only through the four-argument
        // overload.
        return dialogFansProfile(context, user, false, showActions);
    }

    /**
     * 粉丝详情对话框
     */
    public static Dialog dialogFansProfile(Context context, UserProfile user, boolean admin, boolean showActions) {

        // Shows the dialog first, then calls setUser and setDailog on the FansDetailView, so the
        // view is filled in while already visible. No bottom-gravity window attributes are applied
        // here; only the DataSheet theme and the oversized minimum width shape the dialog.
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.view_teacher_fansdetailview,
                null);
        FansDetailView fansDetailView = (FansDetailView) customView.findViewById(R.id.fans_view);

        customView.setMinimumWidth(10000);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.show();
        fansDetailView.setUser(user, admin, showActions);

        fansDetailView.setDailog(dialog);

        // The last fans dialog is kept in a static field so dismissFansDialog can close it from
        // anywhere. The reference holds the dialog and its context until it is dismissed or the
        // next assignment replaces it.
        rememberFansDialog(dialog);
        return dialog;
    }

    /**
     * 自定义老师粉丝详情对话框
     */
    public static Dialog dialogFansProfileInTeacherDetail(Context context, UserProfile user) {
        // Same flow as dialogFansProfile, but the view is configured through setUserFlags with
        // adminTipFlag only, instead of the admin and showActions booleans. The result also
        // becomes the remembered fans dialog.
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.view_teacher_fansdetailview,
                null);
        FansDetailView fansDetailView = (FansDetailView) customView.findViewById(R.id.fans_view);

        customView.setMinimumWidth(10000);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.show();
        fansDetailView.setUserFlags(user, FansDetailView.adminTipFlag);
        fansDetailView.setDailog(dialog);

        rememberFansDialog(dialog);
        return dialog;
    }


    /**
     * 自定义老师粉丝详情对话框
     */
    public static Dialog dialogFansProfileInTeacherRole(Context context, UserProfile user) {
        // adminTipFlag and grantAdminFlag are combined with a bitwise OR, so the view receives
        // both options in one int. Adding another option means OR-ing in a further FansDetailView
        // flag.
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.view_teacher_fansdetailview,
                null);
        FansDetailView fansDetailView = (FansDetailView) customView.findViewById(R.id.fans_view);

        customView.setMinimumWidth(10000);

        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.show();
        fansDetailView.setUserFlags(user, FansDetailView.adminTipFlag |
                FansDetailView.grantAdminFlag);
        fansDetailView.setDailog(dialog);

        rememberFansDialog(dialog);
        return dialog;
    }


    /**
     * Holds the latest dialog from the fans-profile builders and from dialogTextCopy. It is
     * cleared when that dialog is dismissed.
     */
    private static Dialog fansDialog;

    /**
     * Closes the remembered dialog only while it is showing. With nothing remembered, or with a
     * hidden dialog, the call does nothing. The reference itself is cleared by the dismiss
     * listener set in rememberFansDialog, not here.
     */
    public static void dismissFansDialog() {
        if (fansDialog != null && fansDialog.isShowing()) {
            fansDialog.dismiss();
        }
    }

    /**
     * Stores the reference and installs a dismiss listener that clears it only if it still points
     * at the dialog being dismissed. Example: open dialog A, then B, so the field holds B. When A
     * is dismissed later, A differs from B and the field keeps B. A dismiss listener set on the
     * returned dialog afterwards replaces this one, and the field is then no longer cleared on
     * dismiss.
     */
    private static void rememberFansDialog(final Dialog dialog) {
        fansDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (fansDialog == d) {
                    fansDialog = null;
                }
            }
        });
    }


    /**
     * 自定义送礼物视图
     */
    public static Dialog dialogSendGiftView(Context context) {

        // Bottom sheet hosting SendGiftView. No data is passed in; the view receives only its
        // parent dialog. Returned unshown.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_dialog_sendgift_view,
                null);
        Dialog dialog;

        SendGiftView sendGiftView = (SendGiftView) customView.findViewById(R.id.dialog_sendgift_view);
        customView.setMinimumWidth(10000);
        dialog = new Dialog(context, R.style.DataSheet);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = 80;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        sendGiftView.setParentDialog(dialog);

        return dialog;
    }

    /**
     * Callback for the confirm button of the card dialogs. It is not called when a card is closed
     * by the close button or an outside touch.
     */
    public interface OnHangDialogListener {
        void onConfirmBtnClick();
    }


    /**
     * Passes a null listener, so confirm only dismisses the card.
     */
    public static Dialog showCatchTeacherDialog(Context context) {
        return showHangDialog(context, R.drawable.card_teacher, "确认", null);
    }

    /**
     * 升级提示
     */
    public static Dialog showUpgradeDialog(Context context, String content, OnHangDialogListener listener) {
        // Top-gravity card in HangDlgStyle. A null content hides the text view. Any non-null
        // value, even an empty string, keeps it visible and shows that text. Close dismisses
        // without calling the listener, and confirm calls the listener if there is one, then
        // dismisses. An outside touch also closes the card.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Dialog dialog = new Dialog(context, R.style.HangDlgStyle);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.dialog_study_center_upgrade, null);
        TextView contentTv = (TextView) customView.findViewById(R.id.dialog_study_center_content);
        if (content != null) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        View.OnClickListener defaultListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // Close
        customView.findViewById(R.id.close_btn).setOnClickListener(defaultListener);
        customView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmBtnClick();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(customView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.TOP;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * Same card shell as showUpgradeDialog, but with the dlg_attention layout and a local
     * drawable. btn_confirm is both the click target and the TextView that receives text, so the
     * confirm label and the confirm action belong to one view.
     */
    public static Dialog showHangDialog(Context context, int imgId, String text, final OnHangDialogListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.HangDlgStyle);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.dlg_attention, null);

        View.OnClickListener defaultListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        customView.findViewById(R.id.close_btn).setOnClickListener(defaultListener);
        customView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmBtnClick();
                }
                dialog.dismiss();
            }
        });

        ImageView icon = (ImageView) customView.findViewById(R.id.display_pic);
        icon.setImageResource(imgId);
        TextView textView = (TextView) customView.findViewById(R.id.btn_confirm);
        textView.setText(text);
        dialog.setContentView(customView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.TOP;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }


    /**
     * Same as the drawable overload, except the picture is loaded from url through ImageRender.
     * The image view is resized when the bitmap arrives, so the card can change size after it is
     * already shown. If loading never completes, the view keeps its layout size.
     */
    public static Dialog showHangDialog(Context context, String url, String text, final OnHangDialogListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.HangDlgStyle);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.dlg_attention, null);

        View.OnClickListener defaultListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        customView.findViewById(R.id.close_btn).setOnClickListener(defaultListener);
        customView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmBtnClick();
                }
                dialog.dismiss();
            }
        });

        ImageView icon = (ImageView) customView.findViewById(R.id.display_pic);
        ImageRender.getInstance().setImage(icon, url, 0, 0, true, new ImageRenderListener() {
            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                float sourceY = loadedImage.getHeight();
                float sourceX = loadedImage.getWidth();
                int width;
                int height;
                // A wide image (width to height at least 3 to 4) gets a width of three quarters of
                // the screen width and a height that keeps its ratio. A taller image gets that
                // value as its height instead. Example with a 1080-pixel screen: an 800 by 600
                // image has ratio 1.33, so width is 810 and height is 810 * 600 / 800 = 607. A 300
                // by 600 image has ratio 0.5, so height is 810 and width is 405.
                if (sourceX / sourceY >= 3f / 4) {
                    width = icon.getResources().getDisplayMetrics().widthPixels * 3 / 4;
                    height = (int) (width * sourceY / sourceX);
                } else {
                    height = icon.getResources().getDisplayMetrics().widthPixels * 3 / 4;
                    width = (int) (height * sourceX / sourceY);
                }
                icon.getLayoutParams().height = height;
                icon.getLayoutParams().width = width;
            }
        });
        TextView textView = (TextView) customView.findViewById(R.id.btn_confirm);
        textView.setText(text);
        dialog.setContentView(customView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.TOP;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Image-only popup. The main picture and both buttons are remote images loaded through
     * ImageRender, and each view is resized when its own bitmap arrives. Only the close and
     * confirm images have click handlers. An outside touch does not close the popup, so it closes
     * through one of those two views or the back key.
     */
    public static Dialog showpopupDialog(Context context, String imageUrl, String closeIcon, String closeClickIcon, String confirmIcon, String confirmClickIcon, final OnHangDialogListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.PopupDlgStyle);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.dlg_popup, null);

        ImageView icon = (ImageView) customView.findViewById(R.id.display_pic);
        ImageRender.getInstance().setImage(icon, imageUrl, 0, 0, true, new ImageRenderListener() {
            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                float sourceY = loadedImage.getHeight();
                float sourceX = loadedImage.getWidth();
                int width;
                int height;
                if (sourceX / sourceY >= 3f / 4) {
                    width = icon.getResources().getDisplayMetrics().widthPixels * 3 / 4;
                    height = (int) (width * sourceY / sourceX);
                } else {
                    height = icon.getResources().getDisplayMetrics().widthPixels * 3 / 4;
                    width = (int) (height * sourceX / sourceY);
                }
                icon.getLayoutParams().height = height;
                icon.getLayoutParams().width = width;
            }
        });


        ImageView clickView = (ImageView) customView.findViewById(R.id.close_btn);
        ImageRender.getInstance().setImage(clickView, closeIcon, 0, 0, true, new ImageRenderListener() {
            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                float sourceY = loadedImage.getHeight();
                float sourceX = loadedImage.getWidth();
                int width;
                int height;
                // The buttons use the same ratio rule as the picture, at one fifth of its size.
                // Example with a 1080-pixel screen: 1080 * 3 / 4 / 5 = 162 in integer arithmetic,
                // so a square icon becomes 162 by 162. A 200 by 400 icon has ratio 0.5, so it
                // becomes 162 high and 81 wide.
                if (sourceX / sourceY >= 3f / 4) {
                    width = clickView.getResources().getDisplayMetrics().widthPixels * 3 / 4 / 5;
                    height = (int) (width * sourceY / sourceX);
                } else {
                    height = clickView.getResources().getDisplayMetrics().widthPixels * 3 / 4 / 5;
                    width = (int) (height * sourceX / sourceY);
                }
                clickView.getLayoutParams().height = height;
                clickView.getLayoutParams().width = width;
            }
        });

        ImageView confirmView = (ImageView) customView.findViewById(R.id.btn_confirm);
        ImageRender.getInstance().setImage(confirmView, confirmIcon, 0, 0, true, new ImageRenderListener() {
            @Override
            public void onLoadingComplete(Bitmap loadedImage) {
                float sourceY = loadedImage.getHeight();
                float sourceX = loadedImage.getWidth();
                int width;
                int height;
                if (sourceX / sourceY >= 3f / 4) {
                    width = confirmView.getResources().getDisplayMetrics().widthPixels * 3 / 4 / 5;
                    height = (int) (width * sourceY / sourceX);
                } else {
                    height = confirmView.getResources().getDisplayMetrics().widthPixels * 3 / 4 / 5;
                    width = (int) (height * sourceX / sourceY);
                }
                confirmView.getLayoutParams().height = height;
                confirmView.getLayoutParams().width = width;
            }
        });

        // The close image dismisses without calling the listener. Only the confirm image reports
        // to the caller.
        clickView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmBtnClick();
                }
                dialog.dismiss();
            }
        });


        dialog.setContentView(customView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.TOP;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Callback for the left button of showExitDialog.
     */
    public interface OnExitDialogListener {
        void onConfirmBtnClick();
    }

    /**
     * Callback for the right button of showExitDialog.
     */
    public interface OnForwardDialogListener {
        void onForwardBtnClick();
    }

    /**
     * Two-button exit dialog. The left button runs listener and the right runs forwardListener;
     * each is null-checked, and both buttons dismiss afterwards.
     */
    public static Dialog showExitDialog(Context context, String leftText, String rightText, final OnExitDialogListener listener, final OnForwardDialogListener forwardListener) {
        // Reads the exit-forward data from GlobalData once, when the dialog is built, so later
        // changes there do not update an open dialog. When that data or its cover is null,
        // ImageRender receives a null URL, with card_default_bg for both drawable arguments.
        ExitForwardData data = GlobalData.getInstance().getExitForwardData();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Dialog dialog = new Dialog(context, R.style.HangDlgStyle);
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.view_dialog_exit_forward, null);

        ImageView cover = (ImageView) customView.findViewById(R.id.view_dialog_exitforward_cover);
        ImageRender.getInstance().setImage(cover, (data != null && data.getCover() != null) ? data.getCover().url : null, R.drawable.card_default_bg, R.drawable.card_default_bg);
        TextView leftButton = (TextView) customView.findViewById(R.id.view_dialog_exitforward_exit);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmBtnClick();
                }
                dialog.dismiss();
            }
        });

        TextView rightButton = (TextView) customView.findViewById(R.id.view_dialog_exitforward_confirm);
        rightButton.setText(rightText);
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (forwardListener != null) {
                    forwardListener.onForwardBtnClick();
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(customView);
        WindowManager.LayoutParams layoutParams = dialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.TOP;
        dialog.onWindowAttributesChanged(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Sheet with one copy button. The button puts text on the clipboard as plain text, using the
     * same string as the clip label, shows a short toast and dismisses. The dialog is stored
     * through rememberFansDialog, so dismissFansDialog also closes it, and opening it replaces any
     * remembered fans profile dialog.
     */
    public static Dialog dialogTextCopy(final Context context, final String text) {
        Dialog dialog = new Dialog(context, R.style.DataSheet);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout customView = (RelativeLayout) inflater.inflate(R.layout.view_text_copy,
                null);
        TextView copyBtn = (TextView) customView.findViewById(R.id.view_copy_button);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is fetched at click time from the captured context, not
                // when the dialog is built.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(text, text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });
        customView.setMinimumWidth(10000);

        // An outside touch closes the sheet without copying anything.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(customView);
        dialog.show();
        rememberFansDialog(dialog);
        return dialog;
    }

    /**
     * Short form with isMust true and isWakeUp false.
     */
    public static Dialog showScoreDialog(Context context, final int target, int oldScore, final boolean isMyLetter, final boolean isAdvice) {
        return showScoreDialog(context, target, oldScore, isMyLetter, true, false, isAdvice);
    }

    /**
     * Score entry dialog. confirmScore can be reached from four places: the keyboard's Go or Done
     * action, the Enter key, the confirm image, and the text watcher when a negative number is
     * typed while isMust is false. confirmScore posts the result and dismisses. The close image
     * only hides the keyboard and dismisses, so closing sends no score.
     */
    public static Dialog showScoreDialog(final Context context, final int target, int oldScore, final boolean isMyLetter, final boolean isMust, boolean isWakeUp, final boolean isAdvice) {

        final Dialog dialog = new Dialog(context, R.style.DataSheet);
        // requestWindowFeature has to run before setContentView, because the platform rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.view_dialog_score_edit, null);

        dialog.setContentView(view);
        ImageView guide_ok = (ImageView) view.findViewById(R.id.guide_closed);
        final TextView wrongTV = (TextView) view.findViewById(R.id.view_dialog_wrong_info);
        final EditText score_input = (EditText) view.findViewById(R.id.score_input);

        // The keyboard is hidden using the field's window token while the field is still attached,
        // and the dialog is dismissed after that.
        guide_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(score_input.getWindowToken(), 0); //强制隐藏键盘

                dialog.dismiss();
            }
        });

        final ImageView confirmIv = (ImageView) view.findViewById(R.id.view_dialog_score_confirm);

        // An old score of 0 shows no hint. A non-zero score becomes the hint: for example, 85
        // shows 85. confirmScore falls back to that hint when the field is left empty, so
        // confirming an untouched field sends the old score again.
        if (oldScore == 0) {
            score_input.setHint("");
        }

        final String score = String.valueOf(oldScore);
        if (!TextUtils.isEmpty(score)) {
            if (!score.equals("0")) {
                score_input.setHint(score);
            }

            score_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false lets the editor carry on with its default handling of the
                    // action after the score is confirmed.
                    if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                        confirmScore(context, target, score_input, dialog, isMyLetter, isMust, isAdvice);
                    }

                    return false;
                }
            });
        }


        score_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true for Enter consumes the key, so the field never receives a newline
                // from it. Other keys pass through to the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    confirmScore(context, target, score_input, dialog, isMyLetter, isMust, isAdvice);
                    return true;
                }
                return false;
            }
        });

        score_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int after) {
                // beforeTextChanged sees the text as it was before the edit. A target of 0 skips
                // the check here; afterTextChanged has no such early exit.
                if (target == 0) {
                    return;
                }
                // The comparison is true only for a negative number; text that is not an int makes
                // Integer.valueOf throw. For a negative value with isMust false, the score is
                // confirmed at once. With isMust true, the error text is shown and the field is
                // cleared.
                if (!TextUtils.isEmpty(s) && Integer.valueOf(0) > Integer.valueOf(s.toString())) {
                    if (!isMust) {
                        wrongTV.setVisibility(View.GONE);
                        confirmScore(context, target, score_input, dialog, isMyLetter, isMust, isAdvice);
                    } else {
                        wrongTV.setVisibility(View.VISIBLE);
                        score_input.setText("");
                    }
                } else {
                    wrongTV.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    confirmIv.setImageResource(R.drawable.confirm_btn);
                } else {
                    confirmIv.setImageResource(R.drawable.confirm_btn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After an edit, a negative value with isMust true shows the error and puts the
                // old score back as the field text, with the cursor after it. For an old score of
                // 85, the field becomes 85 with the selection at index 2.
                if (!TextUtils.isEmpty(s) && Integer.valueOf(0) > Integer.valueOf(s.toString())) {
                    if (!isMust) {
                        wrongTV.setVisibility(View.GONE);
                        confirmScore(context, target, score_input, dialog, isMyLetter, isMust, isAdvice);
                    } else {
                        wrongTV.setVisibility(View.VISIBLE);
                        score_input.setText(score);
                        score_input.setSelection(score.length());
                    }
                } else {
                    wrongTV.setVisibility(View.GONE);
                }
            }
        });

        confirmIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmScore(context, target, score_input, dialog, isMyLetter, isMust, isAdvice);
            }
        });

        // The container receives the dialog through setRelativeDlg. Then the window asks for a
        // visible soft keyboard and showSoftInput is called on the field, all before show().
        WithInputMethodView customView = (WithInputMethodView) view.findViewById(R.id.view_dialog_score_container);
        customView.setRelativeDlg(dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(score_input, 0);

        dialog.show();

        return dialog;
    }

    /**
     * True only for a non-empty string made entirely of ASCII digits. matches() must cover the
     * whole string, and the empty case is rejected before the pattern, which on its own would
     * accept it. Examples: 123 gives true; -5, 1.5, null and the empty string give false.
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Reads the trimmed field and falls back to its hint when the field is empty. When neither
     * holds text, it returns without posting or dismissing. Integer.parseInt throws for text that
     * is not an int, such as 12a. For advice scores, the value is also saved in AppSettings as the
     * wake-up volunteer score. Then a UserInfoChangedEvent with key score is posted on the default
     * EventBus, the keyboard is hidden and the dialog dismissed, in that order.
     */
    public static void confirmScore(Context context, int target, EditText score_input, Dialog dialog, boolean isMyLetter, boolean isMust, boolean isAdvice) {
        // The typed score; an empty field keeps the score the dialog shows (its hint), and with no
        // hint either sets none.
        String input = score_input.getText().toString().trim();
        if (TextUtils.isEmpty(input) && score_input.getHint() != null) {
            input = score_input.getHint().toString();
        }
        if (TextUtils.isEmpty(input)) {
            return;
        }
        // Example: a field left empty with hint 85 gives input 85 and score 85, and the posted
        // event carries the string 85.
        int score = Integer.parseInt(input);
        if (isAdvice) {
            AppSettings.getInstance(context).setWakeUpVolunteerScore(score);
        }
        // Converting back from the parsed int normalises the text, so an input of 007 is posted as
        // 7.
        String value = String.valueOf(score);

        UserInfoChangedEvent event = UserInfoChangedEvent.build(isMyLetter, isAdvice, "score", value);
        EventBus.getDefault().post(event);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(score_input.getWindowToken(), 0); //强制隐藏键盘
        dialog.dismiss();
    }


    /**
     * 自定义Message Dialog
     */
    public static Dialog dialogTilMessage(Context context, String title, String msg) {
        // Returns null for a finishing Activity before anything is inflated. The TitleDialog is
        // built around the inflated view. The message text is replaced only when msg is non-empty,
        // so an empty or null msg keeps the layout's own text. Tapping the message dismisses the
        // dialog.
        TitleDialog newDialog;
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout popView = (RelativeLayout) inflater.inflate(R.layout.view_reply_title, null);
        newDialog = new TitleDialog(context, 0, 0, popView, R.style.DataSheet);

        TextView message = (TextView) popView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(msg)) {
            message.setText(msg);
        }
        TextView titleView = (TextView) popView.findViewById(R.id.view_dialog_title);

        titleView.setText(title);
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.dismiss();
            }
        });
        // The second background call replaces the first, leaving the window with the platform's
        // transparent colour as its background.
        newDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        newDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        newDialog.setContentView(popView);
        newDialog.show();
        return newDialog;
    }

    /**
     * Single-option sheet built with the seven-argument dialogCustomSelectView. The save-locally
     * text goes on the first button, and the share and second rows are hidden. The -1 second text
     * id is never applied, because showSecond is false.
     */
    public static Dialog dialogaveLocallyImageSelectView(Context context, View.OnClickListener listener) {
        return dialogCustomSelectView(context, R.string.sava_locally_image_text, -1, false, true, false, listener);
    }

}
