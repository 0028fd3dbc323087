/*
 * Frame layout showing an on or off switch image that follows a boolean state. setState stores the
 * value and redraws, and getState reads it back. The child ImageView is looked up in
 * onFinishInflate. Until then switcherImage is null, so setState and refreshImage can only be used
 * on a view inflated from XML.
 */
package com.lorrorex.courser.view.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ledsgxue.hjysd.R;

public class SwitcherView extends FrameLayout {

    private ImageView switcherImage;

    /**
     * Defaults to false, which is drawn as the off image once refreshImage runs.
     */
    private boolean state;

    public SwitcherView(Context context) {
        super(context);
    }

    public SwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        switcherImage = (ImageView) findViewById(R.id.switcher_image);
    }

    public void setState(boolean state) {
        this.state = state;
        refreshImage();
    }

    public void refreshImage() {
        if(state) {
            switcherImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_switch_on));
        }
        else {
            switcherImage.setImageDrawable(getResources().getDrawable(R.drawable.setting_switch_off));
        }
    }

    public boolean getState() {
        return this.state;
    }
}
