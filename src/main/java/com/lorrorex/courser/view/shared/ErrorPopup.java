/*
 * Shows short messages and a loading indicator in one PopupWindow built from an inflated layout.
 * Message calls fill in the text and an optional icon, anchor the popup below a view and schedule
 * dismissTask on a Handler after the given duration. showLoading centres the popup with only the
 * loading view visible and cancels any pending task. getInstance hands out one shared object, and
 * dismiss closes the popup only if it is showing.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.config.ServerConfig;

/**
 * 失败提示框
 */
public class ErrorPopup {

    /**
     * Milliseconds used by showMessage, so a plain message schedules dismissTask after 2000 ms.
     */
    private static final int DEFAULT_DURATION = 2000;
    /**
     * Created by the first getInstance call and reused after that, so it keeps the context passed
     * that first time and ignores later ones.
     */
    private static ErrorPopup instance;
    PopupWindow popupWindow;
    private TextView errorText;
    private Runnable dismissTask = new DismissPopupTask(this);
    private ImageView errorImage;
    private View contentView;
    private View loadingView;
    private Handler handler;
    private Context context;

    public static ErrorPopup getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorPopup(context);
        }
        return instance;
    }

    public ErrorPopup(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // A Handler built without a Looper is bound to the constructing thread's Looper, so
        // delayed tasks run on that thread.
        handler = new Handler();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content view, its children and the popup are created once here and reused by every
        // later show call.
        contentView = inflater.inflate(R.layout.view_shared_error_popupwindowerrorview, null);
        errorText = (TextView) contentView.findViewById(R.id.popupwindow_error_text);
        errorImage = (ImageView) contentView.findViewById(R.id.popupwindow_error_image);
        loadingView = contentView.findViewById(R.id.popupwindow_loading_view);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(false);// 设置PopupWindow不可获得焦点
        popupWindow.setOutsideTouchable(false);// popupWindow外部区域不可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * 显示tips消息
     *
     * @param view   popupwindow view
     * @param msgRes 提示txt
     */
    public void showMessage(View view, int msgRes) {
        showMessageWithIconAndDuration(view, msgRes, 0, DEFAULT_DURATION);
    }

    /**
     * 显示tips消息
     *
     * @param view     popupwindow view
     * @param msgRes   提示txt
     * @param duration 提示存在时间
     */
    public void showMessageWithIcon(View view, int msgRes, int duration) {
        showMessageWithIconAndDuration(view, msgRes, 0, duration);
    }

    /**
     * 显示tips消息
     *
     * @param view         popupwindow view
     * @param msgRes       提示txt
     * @param iconDrawable 提示icon
     * @param duration     提示存在时间
     */
    public void showMessageWithIconAndDuration(View view, int msgRes, int iconDrawable, int duration) {
        // msgRes must be a string resource id; getString throws Resources.NotFoundException for an
        // unknown id.
        errorText.setText(context.getResources().getString(msgRes));
        loadingView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        // With an icon id of 0 or less, the image view keeps whatever image it already had.
        if (iconDrawable > 0) {
            errorImage.setImageResource(iconDrawable);
        }
        popupWindow.showAsDropDown(view);
        // Removing the earlier task first stops a dismiss scheduled for a previous message from
        // cutting this one short. With a duration of 0 or less nothing is rescheduled, so the
        // popup stays until dismiss is called.
        handler.removeCallbacks(dismissTask);
        if (duration > 0) {
            handler.postDelayed(dismissTask, duration);
        }
        contentView.setBackgroundResource(R.drawable.promptbox_biack_bg);
    }

    /**
     * 显示loading popupwindow
     *
     * @param view popupwindow view
     */
    public void showLoading(View view) {
        try {
            // Cancelling here keeps a message's pending timer from acting on the loading popup.
            handler.removeCallbacks(dismissTask);
            loadingView.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
            errorImage.setVisibility(View.GONE);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        } catch (Exception ex) {
            if (ServerConfig.loggingEnabled) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 停止提示
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

}
