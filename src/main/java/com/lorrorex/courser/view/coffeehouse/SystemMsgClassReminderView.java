/*
 * Shows a class reminder message as a title, content text and time. It attaches a
 * ClassReminderClickListener, built from this view, to the reminder area, which can then reach the
 * package-private message and navigateListener fields.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.util.DateTimeUtils;

public class SystemMsgClassReminderView extends LinearLayout {

    private TextView timeText;
    private TextView reminderText;
    private TextView contentText;
    private RelativeLayout reminderLayout;
    NewMessage message;
    SystemMessageControlItemView.NavigateToListener navigateListener;

    public SystemMsgClassReminderView(Context context) {
        super(context);
    }

    public SystemMsgClassReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMsgClassReminderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * The reminder area is bound here, and bindData needs it even when the message is null.
     */
    private void bindViews() {
        timeText = (TextView) findViewById(R.id.post_header_post_time);
        reminderText = (TextView) findViewById(R.id.view_reminder_text);
        contentText = (TextView) findViewById(R.id.view_reminder_content_text);
        reminderLayout = (RelativeLayout) findViewById(R.id.view_class_reminder_ll);
    }

    public void setData(NewMessage message) {
        this.message = message;
        bindData();
    }

    private void bindData() {
        if (message != null) {
            reminderText.setText(message.title);
            contentText.setText(message.content);
            timeText.setText(DateTimeUtils.getYYMMDDAPMTimeStr(message.getTime()));
        }
        // Set on every bind, even for a null message, so the reminder area takes clicks after any
        // setData call. Each call creates a fresh listener.
        reminderLayout.setOnClickListener(new ClassReminderClickListener(this));
    }

    /**
     * Only stores the listener and does not rebind.
     */
    public void setmOnNavigateToListener(SystemMessageControlItemView.NavigateToListener listener) {
        this.navigateListener = listener;
    }

}
