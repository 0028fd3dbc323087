/*
 * Shows one system message as an image with a title and a formatted time, and forwards clicks on
 * its content area to a navigation listener. The child views are found once inflation finishes, so
 * setData must only be called after onFinishInflate. A null message leaves the previous contents
 * on screen.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;

public class SystemMessageImageTextView extends LinearLayout implements View.OnClickListener {

    private TextView timeText;
    private DynamicHeightImageView imageView;
    private TextView titleText;
    private View contentLayout;
    private NewMessage message;
    /**
     * Optional. While it is null, clicks on the content area do nothing.
     */
    private SystemMessageControlItemView.NavigateToListener navigateListener;

    public SystemMessageImageTextView(Context context) {
        super(context);
    }

    public SystemMessageImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.post_header_post_time);
        imageView = (DynamicHeightImageView) findViewById(R.id.view_imageview);
        titleText = (TextView) findViewById(R.id.textViewCourseTitle);
        contentLayout = findViewById(R.id.view_image_text_ll);
        // Only the content area gets this view as its click listener, and onClick acts only on
        // that id.
        contentLayout.setOnClickListener(this);
    }

    public void setData(NewMessage message) {
        this.message = message;
        bindData();
    }

    private void bindData() {
        if (message != null) {
            // The conditional yields imageUrl unchanged, so a null URL reaches setImage as null
            // along with the transparent colour resource.
            ImageRender.getInstance().setImage(imageView,
                    message.imageUrl != null ? message.imageUrl : null, R.color.transparent);
            titleText.setText(message.title);
            timeText.setText(DateTimeUtils.getYYMMDDAPMTimeStr(message.getTime()));
        }
    }

    public void setmOnNavigateToListener(SystemMessageControlItemView.NavigateToListener listener) {
        this.navigateListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_image_text_ll:
                if (navigateListener != null) {
                    // The listener receives the message held at click time, which is null if
                    // setData was never called.
                    navigateListener.onNavigate(this.message);
                }
                break;
        }

    }
}
