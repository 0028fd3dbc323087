/*
 * Abstract Dialog whose constructors pass their arguments to Dialog unchanged.
 * OnButtonClickListener declares no methods of its own, so implementing it means implementing
 * CustomDialog.CustomDialogListener.
 */
package com.lorrorex.courser.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框的基类，CustomDialog 是它的实现；OnButtonClickListener 即 CustomDialog 的按钮监听
 */
public abstract class MessageDialog extends Dialog {

    public interface OnButtonClickListener extends CustomDialog.CustomDialogListener {
    }

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
