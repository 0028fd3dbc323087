/*
 * A toggle button styled as a course tag whose checked state can be locked off. setupStyle clears
 * the on and off texts and applies a background and horizontal padding. While checking is
 * disabled, setChecked calls are dropped and the button stays unchecked.
 */
package com.lorrorex.courser.view.course;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import com.ledsgxue.hjysd.R;

public class TagView extends ToggleButton {

	private boolean checkEnabled = true;

	public TagView(Context context) {
		super(context);
		setupStyle();
	}

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupStyle();
	}

	public TagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		setupStyle();
	}

	private void setupStyle() {
		setTextOn(null);
		setTextOff(null);
		setText("");
		setBackgroundResource(R.drawable.label_coursedetails_introduces);
		setPadding(
				getResources().getDimensionPixelOffset(
						R.dimen.coursemain_tag_padding),
				0,
				getResources().getDimensionPixelOffset(
						R.dimen.coursemain_tag_padding),
				0);
	}

	public void setCheckEnable(boolean checkEnabled) {
		this.checkEnabled = checkEnabled;
		if (!this.checkEnabled) {
			// Calls super directly, because the override below ignores calls once checkEnabled is
			// false.
			super.setChecked(false);
		}
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checkEnabled) {
			super.setChecked(checked);
		}
	}
}
