/*
 * A text field that shows a clear icon at its right end whenever it holds text, and empties itself
 * when a touch is released over that end. Construction attaches a text watcher that is given this
 * view, turns off long-press and installs a custom selection action-mode callback.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ledsgxue.hjysd.R;

public class EditTextWithDel extends EditText {

    private Context context;
    private Drawable clearDrawable;
    private Drawable defaultDrawable;

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextWithDel(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        clearDrawable = context.getResources().getDrawable(R.drawable.view_widget_password_reset);

        this.addTextChangedListener(new ClearIconTextWatcher(this));
        updateClearIcon();
        setLongClickable(false);
        setCustomSelectionActionModeCallback(new NoCopyPasteActionModeCallback(this));
    }

    /**
     * Package-private, so classes in this package can refresh the icon. An empty field has all its
     * compound drawables removed.
     */
    final void updateClearIcon() {
        if (length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * A resId of 0 or less sets the icon to null, which also turns off the clearing in
     * onTouchEvent. A new icon appears at the next updateClearIcon call.
     */
    public void setDrawable(int resId) {
        if (resId > 0) {
            clearDrawable = context.getResources().getDrawable(resId);
        } else {
            clearDrawable = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (clearDrawable != null && event.getAction() == MotionEvent.ACTION_UP) {

            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            // Narrows the view's global visible rectangle to its rightmost 50 pixels at full
            // height. With right at 700, a release between x 650 and x 700 clears the text. The
            // event still goes to super afterwards.
            rect.left = rect.right - 50;
            if (rect.contains(x, y)) {
                this.setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
