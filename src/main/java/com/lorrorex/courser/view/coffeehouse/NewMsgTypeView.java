/*
 * Shows one message-category entry made of an icon and a title; both are looked up in
 * onFinishInflate and filled by setIconAndTitle.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class NewMsgTypeView extends RelativeLayout {

    private ImageView icon;
    private TextView titleText;

    public NewMsgTypeView(Context context) {
        super(context);
        initViews();
    }

    public NewMsgTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMsgTypeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Finds views by id, so it only finds them once the children have been inflated.
     */
    private void initViews() {
        icon = (ImageView) findViewById(R.id.cafe_house_new_message_discover_icon);
        titleText = (TextView) findViewById(R.id.cafe_house_new_message_discover_title);
    }

    public void setIconAndTitle(int iconResource, String title) {
        // The drawable is set as the ImageView's background, not its image source, so it fills the
        // view's bounds.
        icon.setBackground(getResources().getDrawable(iconResource));
        titleText.setText(title);
    }
}
