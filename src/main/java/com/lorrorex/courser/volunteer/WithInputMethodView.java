package com.lorrorex.courser.volunteer;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

/**
 * Dialog content that is shown together with the soft keyboard: Back, which first reaches the
 * input method, closes the related dialog as well.
 */
public class WithInputMethodView extends RelativeLayout {
    private Dialog relativeDlg;

    public WithInputMethodView(Context context) {
        super(context);
    }

    public WithInputMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRelativeDlg(Dialog dialog) {
        this.relativeDlg = dialog;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && relativeDlg != null && relativeDlg.isShowing()) {
            relativeDlg.dismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
