/*
 * A Button that tracks its own checked flag and restyles from it: checked uses the pressed
 * background and blue text, unchecked the normal background and grey text.
 */
package com.lorrorex.courser.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

import com.ledsgxue.hjysd.R;

public class CustomCheckButton extends Button {
	private boolean checked = false;

	public CustomCheckButton(Context context) {
		super(context);
		updateStyle();
	}

	public CustomCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		updateStyle();
	}

	public CustomCheckButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		updateStyle();
	}

	/**
	 * Called from every constructor, so the unchecked style is in place at creation.
	 */
	private void updateStyle() {
		setBackgroundResource(checked ? R.drawable.account_settings_check_pressed :
				R.drawable.account_settings_check_normal);
		setTextColor(checked ? Color.parseColor("#0277fb") : Color.parseColor("#c0c0c0"));
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		updateStyle();
	}

	public boolean isChecked() {
		return this.checked;
	}
}
