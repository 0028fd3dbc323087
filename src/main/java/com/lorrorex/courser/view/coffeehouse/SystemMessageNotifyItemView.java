/*
 * Shows a notification-style system message as a title, a body text and a time, and attaches a
 * click listener to the content area. The listener is given this view, so it can reach the
 * package-private message and navigateListener fields.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.util.DateTimeUtils;

public class SystemMessageNotifyItemView extends LinearLayout {

    private TextView timeText;
    private TextView titleText;
    private TextView contentText;
    private LinearLayout contentLayout;
    NewMessage message;
    SystemMessageControlItemView.NavigateToListener navigateListener;

    public SystemMessageNotifyItemView(Context context) {
        super(context);
    }

    public SystemMessageNotifyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageNotifyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.post_header_post_time);
        titleText = (TextView) findViewById(R.id.view_notify_title);
        contentText = (TextView) findViewById(R.id.view_notify_content_text);
        contentLayout = (LinearLayout) findViewById(R.id.view_notify_content_ll);
    }

    /**
     * Call only after onFinishInflate, because bindData writes to the views bound there.
     */
    public void setData(NewMessage message) {
        this.message = message;
        bindData();
    }

    private void bindData() {
        if (message != null) {
            titleText.setText(message.title);
            contentText.setText(message.content);
            // Attached only for a non-null message, so a view never given one has no click
            // listener on its content area. Each call replaces the earlier listener.
            contentLayout.setOnClickListener(new SystemMessageNotifyClickListener(this));
            timeText.setText(DateTimeUtils.getYYMMDDAPMTimeStr(message.getTime()));
        }
    }

    public void setmOnNavigateToListener(SystemMessageControlItemView.NavigateToListener listener) {
        this.navigateListener = listener;
    }

}
