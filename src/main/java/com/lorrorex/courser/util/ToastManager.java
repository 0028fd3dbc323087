/*
 * Shows custom-layout toasts through one eagerly created singleton that keeps the last Toast in a
 * field. Every public overload funnels into one of the two showToast methods that take a gravity.
 * These cancel the previous toast before building a new one, so a new message replaces the one on
 * screen instead of queueing behind it. Overloads without a gravity argument choose CENTER or
 * BOTTOM, and a null context is ignored everywhere.
 */
package com.lorrorex.courser.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ledsgxue.hjysd.R;

/**
 * 吐司类
 */
public class ToastManager {

    private static ToastManager sInstance = new ToastManager();
    public enum TOAST_TYPE {
        DEFAULT, ERROR, DONE, ATTENTION
    }
    /**
     * The last toast shown, kept so that the next show or cancelToast can cancel it; it holds the
     * context it was built with until it is replaced or cleared.
     */
    private Toast toast;

    private ToastManager() {
    }

    public static ToastManager getInstance() {
        return sInstance;
    }

    /**
     * 在中间显示的吐司
     *
     * @param context
     * @param str
     */
    public void showToastCenter(Context context, String str) {
        if (context != null) {
            showToast(context, str, Gravity.CENTER);
        }
    }

    /**
     * 在中间显示的吐司
     *
     * @param context
     * @param resId
     */
    public void showToastCenter(Context context, int resId) {
        if (context != null) {
            // The no-internet string is the one resource id that gets the error icon
            // automatically; every other id shows text only.
            if (resId == R.string.no_internet_available) {
                showToast(context, context.getResources().getString(resId), R.drawable.toast_error, Gravity.CENTER);
            } else {
                showToast(context, context.getResources().getString(resId), Gravity.CENTER);
            }
        }
    }

    /**
     * 在中间显示的吐司
     *
     * @param context
     * @param resId
     * @param imgId
     */
    public void showToastCenter(Context context, int resId, int imgId) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId), imgId, Gravity.CENTER);
        }
    }

    /**
     * 在中间显示的吐司
     *
     * @param context
     * @param str
     * @param imgId
     */
    public void showToastCenter(Context context, String str, int imgId) {
        if (context != null) {
            showToast(context, str, imgId, Gravity.CENTER);
        }
    }


    /**
     * 在中间显示的吐司
     *
     * @param context
     * @param resId
     * @param toastType
     */
    public void showToastCenter(Context context, int resId, TOAST_TYPE toastType) {
        if (context != null) {
            showToastCenter(context, context.getResources().getString(resId), toastType);
        }
    }

    /**
     * 在中间显示的吐司
     *
     * @param context
     * @param str
     * @param toastType
     */
    public void showToastCenter(Context context, String str, TOAST_TYPE toastType) {
        if (context != null) {
            // DEFAULT leaves imgId at 0, which the check below sends to the text-only toast;
            // ERROR, DONE and ATTENTION each pick their own icon.
            int imgId = 0;
            switch (toastType) {
                case ERROR:
                    imgId = R.drawable.toast_error;
                    break;
                case DONE:
                    imgId = R.drawable.toast_done;
                    break;
                case ATTENTION:
                    imgId = R.drawable.toast_attention;
                    break;
                default:
                    break;
            }
            if (imgId > 0){
                showToastCenter(context, str, imgId);
            }else{
                showToastCenter(context, str);
            }
        }
    }


    /**
     * 在底部显示的吐司
     *
     * @param context
     * @param str
     */
    public void showToast(Context context, String str) {
        if (context != null) {
            showToast(context, str, Gravity.BOTTOM);
        }
    }

    /**
     * 在底部显示的吐司
     *
     * @param context
     * @param resId
     */
    public void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getResources().getString(resId), Gravity.BOTTOM);
        }
    }

    /**
     * 不带图片的吐司
     *
     * @param str
     * @param gravity 吐司的位置
     */
    public void showToast(Context context, String str, int gravity) {
        if (context != null) {
            cancelToast();
            toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.view_shared_toast_tipview, null);
            TextView tv = (TextView) view.findViewById(R.id.toast_tip_text);
            tv.setText(str);
            // Only Gravity.CENTER is checked: any other value, not just BOTTOM, puts the toast at
            // the bottom, raised by 70 dp.
            if (gravity == Gravity.CENTER) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(context, 70));
            }
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * 带有图片的吐司
     *
     * @param str
     * @param imgId
     * @param gravity 吐司的位置
     */
    public void showToast(Context context, String str, int imgId, int gravity) {
        if (context != null) {
            cancelToast();
            toast = new Toast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(
                    R.layout.view_shared_toast_with_image_tipview, null);
            TextView tv = (TextView) view.findViewById(R.id.toast_tip_text);
            tv.setText(str);
            ImageView imageView = (ImageView) view.findViewById(R.id.toast_tip_image);
            // The image layout always gets an icon set from imgId, so callers need a valid
            // drawable id here.
            imageView.setImageResource(imgId);
            if (gravity == Gravity.CENTER) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setGravity(Gravity.BOTTOM, 0, DisplayUtils.dpToPx(context, 70));
            }
            toast.setView(view);
            toast.show();
        }
    }


    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Cancels any toast on screen and drops the reference. A later show call creates a new toast,
     * so the singleton stays usable.
     */
    public void onDistroy() {
        cancelToast();
        toast = null;
    }
}
