/*
 * Shows a caller-built View as the dialog content, in a given theme style. The requested window
 * size is applied each time the dialog is shown.
 */
package com.lorrorex.courser.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 以给定 View 为内容的对话框；宽、高为 0 时使用 WRAP_CONTENT
 */
public class TitleDialog extends Dialog {

    private final int width;
    private final int height;

    public TitleDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        this.width = width;
        this.height = height;
        setContentView(layout);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Any width or height of zero or less becomes WRAP_CONTENT. For example, (600, 0)
            // gives a window 600 px wide with a wrapped height.
            params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The size is written to the window attributes after super.show(), so it applies to
            // the window that is now on screen.
            window.setAttributes(params);
        }
    }
}
