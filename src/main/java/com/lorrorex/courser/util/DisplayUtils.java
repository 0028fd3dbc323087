/*
 * Converts dp to pixels, rounding to the nearest pixel with +0.5, and reports the display width
 * from the given context's resources; dip2px simply delegates to dpToPx.
 */
package com.lorrorex.courser.util;

import android.content.Context;

/**
 * dp 与像素的换算、屏幕宽度。
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getDisplayPixelWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
