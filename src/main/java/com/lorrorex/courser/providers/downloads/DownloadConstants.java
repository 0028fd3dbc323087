/*
 * Default tab colours and gravity for the downloads screen, parsed once at class load; parseColor
 * turns each "#RRGGBB" string into an opaque ARGB int.
 */
package com.lorrorex.courser.providers.downloads;

import android.graphics.Color;
import android.view.Gravity;

/**
 * 下载页标签的默认样式
 */
public class DownloadConstants {
    public static final int TAB_TITLE_COLOR = Color.parseColor("#333333");
    public static final int TAB_NORMAL_COLOR = Color.parseColor("#666666");
    public static final int TAB_SELECTED_COLOR = Color.parseColor("#FF6A00");
    public static final int TAB_BADGE_COLOR = Color.parseColor("#FF3B30");
    public static final int TAB_GRAVITY = Gravity.CENTER;
}
