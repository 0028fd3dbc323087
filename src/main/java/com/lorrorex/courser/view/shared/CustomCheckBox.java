/*
 * A check box built from an inflated layout: two image children, one for checked and one for
 * unchecked, are swapped by visibility instead of drawing a check mark. After inflation, initViews
 * finds the children by id and sends clicks on the container and on both images to onClick, which
 * toggles the state and then reports the new value to an optional OnCheckListener. The clickable
 * flag gates both clicks and setChecked, so while it is false the stored state and the images stay
 * as they are.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;

/**
 * Description     ：自定义复选框，通过切换两张时圈，达到切换复选框的目的
 */
public class CustomCheckBox extends RelativeLayout implements View.OnClickListener {

	public interface OnCheckListener {
		public void onCheckChanged(View v, boolean checked);
	}

	protected OnCheckListener listener;

	protected ImageView selectImage;
	protected ImageView unselectImage;
	protected View checkContainer;

	protected boolean checked = false;

	protected boolean clickable = true;

	public CustomCheckBox(Context context) {
		super(context);
	}

	public CustomCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCheckListener(OnCheckListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * The layout must contain select_image, unselect_image and item_check_container, because a
	 * missing id leaves a null field and the setOnClickListener calls throw.
	 */
	protected void initViews() {
		selectImage = (ImageView) findViewById(R.id.select_image);
		unselectImage = (ImageView) findViewById(R.id.unselect_image);
		checkContainer = findViewById(R.id.item_check_container);

		checkContainer.setOnClickListener(this);
		selectImage.setOnClickListener(this);
		unselectImage.setOnClickListener(this);
	}

	public boolean getChecked() {
		return checked;
	}

	/**
	 * Does nothing while clickable is false. It only works after onFinishInflate, since the image
	 * fields stay null until initViews fills them.
	 */
	public void setChecked(boolean checked) {
		if (clickable) {
			this.checked = checked;
			if (checked) {
				selectImage.setVisibility(View.VISIBLE);
				unselectImage.setVisibility(View.GONE);
			} else {
				selectImage.setVisibility(View.GONE);
				unselectImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reads the old value first and reports its negation. Example: from false, setChecked(true)
	 * shows selectImage and the listener receives true.
	 */
	protected void toggle() {
		boolean checked = getChecked();
		setChecked(!checked);
		if (listener != null) {
			listener.onCheckChanged(this, !checked);
		}
	}

	@Override
	public void onClick(View v) {
		if (clickable) {
			toggle();
		}
	}

}
