/*
 * A password field with an eye icon at its right end. Releasing a touch over that end flips
 * between masked and plain text and swaps the icon to match. The field starts masked, long-press
 * is turned off and a custom selection action-mode callback is installed.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.ledsgxue.hjysd.R;

public class EditTextWithSeePassword extends EditText {

	private Context context;
	private Drawable unseeIcon;
	private Drawable seeIcon;
	private boolean passwordVisible = false;
	
	public EditTextWithSeePassword(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public EditTextWithSeePassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public EditTextWithSeePassword(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	private void init() {
		unseeIcon = context.getResources().getDrawable(R.drawable.view_widget_password_unsee);
		seeIcon = context.getResources().getDrawable(R.drawable.view_widget_password_see);
		
		updateIcon();
		setLongClickable(false);
		setCustomSelectionActionModeCallback(new PasswordNoCopyPasteActionModeCallback(this));
	}

	/**
	 * The icon and the text transformation always change together. Visible text shows seeIcon with
	 * no transformation; hidden text shows unseeIcon with PasswordTransformationMethod.
	 */
	private void updateIcon() {
		if (passwordVisible) {
			setCompoundDrawablesWithIntrinsicBounds(null, null, seeIcon, null);
			this.setTransformationMethod(null);
		} else {
			setCompoundDrawablesWithIntrinsicBounds(null, null, unseeIcon, null);
			this.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		
	}

	/**
	 * Applies both icons at once through updateIcon. A null unseeIcon turns off the toggle in
	 * onTouchEvent.
	 */
	public void setIcons(Drawable unseeIcon,Drawable seeIcon) {
		
		this.seeIcon = seeIcon;
		this.unseeIcon = unseeIcon;
		
		updateIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (unseeIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            Rect rect = new Rect();
            this.getGlobalVisibleRect(rect);
            // The hit zone is the rightmost 58 pixels of the global visible rectangle; with right
            // at 700, that is x from 642 to 700. A hit moves the cursor to the end and returns
            // true, so super never handles that release.
            rect.left = rect.right - 58;
            if (rect.contains(x, y)) {
                passwordVisible = !passwordVisible;
                updateIcon(); 
                setSelection(this.length());
                return true;
            }
        }
		
		return super.onTouchEvent(event);
	}
}
