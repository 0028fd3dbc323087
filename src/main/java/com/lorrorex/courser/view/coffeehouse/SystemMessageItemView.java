/*
 * Builds a full system message row from a header, a middle and a bottom child view plus a time
 * label. setData hands the same message to each child. The content area's click listener is built
 * from this view, so it can reach the package-private message and navigateListener fields.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;
import com.lorrorex.courser.util.DateTimeUtils;

public class SystemMessageItemView extends LinearLayout {

    private SystemMessageHeaderView headerView;
    private SystemMessageItemMiddleView middleView;
    private SystemMessageItemBottomView bottomView;
    /**
     * Package-private, so the click listener created in bindData can reach it through this view.
     */
    NewMessage message;
    private TextView timeText;
    SystemMessageControlItemView.NavigateToListener navigateListener;
    private LinearLayout contentLayout;

    public SystemMessageItemView(Context context) {
        super(context);
    }

    public SystemMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    /**
     * The three child views are looked up by id here, so setData before inflation finishes would
     * reach unbound fields.
     */
    private void bindViews() {
        headerView = (SystemMessageHeaderView) findViewById(R.id.my_system_message_item_header_view);
        middleView = (SystemMessageItemMiddleView) findViewById(R.id.new_messge_item_middle_view);
        bottomView = (SystemMessageItemBottomView) findViewById(R.id.new_messge_item_bottom_view);
        timeText = (TextView) findViewById(R.id.post_header_post_time);
        contentLayout = (LinearLayout) findViewById(R.id.systemMessageContentLL);
    }

    public void setData(NewMessage message) {
        this.message = message;
        bindData();
    }

    private void bindData() {
        if (message != null) {
            headerView.setData(message);
            middleView.setData(message);
            bottomView.setData(message);
            timeText.setText(DateTimeUtils.getYYMMDDAPMTimeStr(message.getTime()));
        }
        // Runs even when the message is null. Each setData call installs a new listener in place
        // of the previous one.
        contentLayout.setOnClickListener(new SystemMessageItemClickListener(this));
    }

    public void setmOnNavigateToListener(SystemMessageControlItemView.NavigateToListener listener) {
        this.navigateListener = listener;
    }

}
