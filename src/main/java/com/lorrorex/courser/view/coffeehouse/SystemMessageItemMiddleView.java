/*
 * Shows a system message's reply text and its original content in two text views that are found
 * after inflation.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;

public class SystemMessageItemMiddleView extends LinearLayout {

    private TextView contentText;
    private TextView originText;
    private NewMessage message;

    public SystemMessageItemMiddleView(Context context) {
        super(context);
    }

    public SystemMessageItemMiddleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageItemMiddleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Call only after onFinishInflate, because bindData writes to the views bound there.
     */
    public void setData(NewMessage message) {
        this.message = message;
        bindData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.system_message_item_content);
        originText = (TextView) findViewById(R.id.system_message_origin_content);
    }

    /**
     * A null message leaves both views unchanged. contentReply goes to the content view, and
     * content goes to the origin view.
     */
    private void bindData() {
        if (message != null) {
            contentText.setText(message.contentReply);
            originText.setText(message.content);
        }
    }
}
