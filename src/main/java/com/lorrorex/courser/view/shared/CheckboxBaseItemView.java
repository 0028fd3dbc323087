/*
 * Base list-row view whose check mark is two images, one visible for checked and one for
 * unchecked, plus two dividers chosen by whether the row is last. Subclasses must call bindViews
 * once their layout exists, because every other method uses the bound views. A click on either
 * image or the container does not change the check itself. It only reports the opposite value to
 * OnCheckListener, leaving setChecked to apply it. A disabled row ignores both clicks and
 * setChecked.
 */
package com.lorrorex.courser.view.shared;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;

/**
 * Base view for list items with a checkbox.
 */
public class CheckboxBaseItemView extends LinearLayout implements View.OnClickListener {

    public interface OnCheckListener {
        void onCheckChanged(View view, boolean check);
    }
    protected View dividerView, fullDividerView;

    protected ImageView selectedImage;
    protected ImageView unselectedImage;
    protected View checkContainer;

    protected OnCheckListener checkListener;
    protected boolean lastItem = false;
    protected boolean checked = false;
    protected boolean enabled = true;

    public CheckboxBaseItemView(Context context) {
        super(context);
    }

    public CheckboxBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckboxBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    public void setIsLastItem(boolean lastItem) {
        this.lastItem = lastItem;
        updateDividers();
    }

    /**
     * Disabled rows draw both images at alpha 127 of 255 and the container at 0.5. setImageAlpha
     * is used from Jelly Bean on, and the older setAlpha(int) before that.
     */
    public void setEnableCheck(boolean enabled) {
        this.enabled = enabled;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                selectedImage.setImageAlpha(!enabled ? 127 : 255);
                unselectedImage.setImageAlpha(enabled ? 255 : 127);
            } else {
                selectedImage.setAlpha(!enabled ? 127 : 255);
                unselectedImage.setAlpha(enabled ? 255 : 127);
            }
            checkContainer.setAlpha(!enabled ? 0.5f : 1f);
        } catch (Exception e) {
        }
    }

    protected void updateDividers() {
        dividerView.setVisibility(lastItem ? View.GONE : View.VISIBLE);
        fullDividerView.setVisibility(lastItem ? View.VISIBLE : View.GONE);
        // Re-applies the stored check so the images match it after the divider change. This has no
        // effect while the row is disabled.
        setChecked(checked);
    }

    protected void bindViews() {
        selectedImage = (ImageView) findViewById(R.id.select_image);
        unselectedImage = (ImageView) findViewById(R.id.unselect_image);
        checkContainer = findViewById(R.id.item_check_container);
        checkContainer.setOnClickListener(this);
        selectedImage.setOnClickListener(this);
        unselectedImage.setOnClickListener(this);
        dividerView = findViewById(R.id.simpleitemview_divider);
        fullDividerView = findViewById(R.id.simpleitemview_divider_full);
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // While disabled, the call is dropped rather than deferred: both the flag and the images
        // stay as they were.
        if (enabled) {
            this.checked = checked;

            if (checked) {
                this.selectedImage.setVisibility(VISIBLE);
                this.unselectedImage.setVisibility(GONE);

            } else {
                this.selectedImage.setVisibility(GONE);
                this.unselectedImage.setVisibility(VISIBLE);

            }
        }
    }

    /**
     * Does not change checked. With no listener set, a click has no visible effect.
     */
    protected void toggleCheck() {
        boolean newCheck = !getChecked();
        if (checkListener != null) {
            checkListener.onCheckChanged(this, newCheck);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.unselect_image:
            case R.id.select_image:
            case R.id.item_check_container:
                if (enabled) {
                    toggleCheck();
                }
                break;
        }
    }
}
