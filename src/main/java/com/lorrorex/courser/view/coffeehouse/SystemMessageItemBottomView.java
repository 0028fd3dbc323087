/*
 * Shows the text line of a system message item and picks which of the message's text fields to
 * display from its type and subtype.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;

public class SystemMessageItemBottomView extends RelativeLayout {

    public NewMessage msg;
    public TextView contentText;

    public SystemMessageItemBottomView(Context context) {
        super(context);
    }

    public SystemMessageItemBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageItemBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(NewMessage msg) {
        this.msg = msg;
        updateContent();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        contentText = (TextView) findViewById(R.id.textViewCourseTitle);
    }


    /**
     * Does nothing until inflation has bound contentText, and msg must be non-null by then.
     * Messages of type systemMessage with subtype courseComment or productComment show oriContent,
     * and every other message shows onContent. For example, systemMessage/courseComment gives
     * oriContent, while systemMessage with any other subtype gives onContent.
     */
    public void updateContent() {
        if (contentText != null) {
            if ("systemMessage".equals(msg.type) && ("courseComment".equals(msg.subType) || "productComment".equals(msg.subType))) {
                contentText.setText(msg.oriContent);
            } else {
                contentText.setText(msg.onContent);
            }
        }
    }

}
