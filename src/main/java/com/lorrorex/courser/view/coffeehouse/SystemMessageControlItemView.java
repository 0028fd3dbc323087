/*
 * Acts as a single list item that can show any of four system message layouts (comment, class
 * reminder, notice, image-text) by choosing one of four included child views from the message's
 * subType. setData records the subType, shows only the matching child, binds the message and
 * navigate listener to it, and then applies the "no data" hint flag. A subType outside the known
 * strings leaves all four children hidden. The navigate listener is only handed to a child during
 * a bind, so it has to be set before setData to take effect.
 */
package com.lorrorex.courser.view.coffeehouse;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.NewMessage;

public class SystemMessageControlItemView extends LinearLayout {

    private SystemMessageItemView commentView;
    private NewMessage message;
    private View noDataView;
    private boolean showNoData;
    /**
     * Starts empty, which matches no branch, so before the first bind no child is chosen.
     */
    private String subType = "";
    private SystemMsgClassReminderView reminderView;
    private SystemMessageNotifyItemView notifyView;
    //图文消息
    private SystemMessageImageTextView imageTextView;
    private NavigateToListener navigateListener;

    public interface NavigateToListener {
        public void onNavigate(NewMessage message);
    }

    public SystemMessageControlItemView(Context context) {
        super(context);
    }

    public SystemMessageControlItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemMessageControlItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void setShowNoDataView(boolean show) {
        this.showNoData = show;
        // Applies the flag right away; setData applies it again after each bind.
        showNoData();
    }

    private void initViews() {
        commentView = (SystemMessageItemView) findViewById(R.id.view_system_message_include);
        reminderView = (SystemMsgClassReminderView) findViewById(R.id.view_system_message_reminder_include);
        notifyView = (SystemMessageNotifyItemView) findViewById(R.id.view_system_message_notify_include);
        imageTextView = (SystemMessageImageTextView) findViewById(R.id.view_system_message_image_text_include);
        noDataView = findViewById(R.id.no_data_hint_ll);
    }

    /**
     * Binding comes first, and the no-data hint is applied afterwards, independent of the message
     * type.
     */
    public void setData(NewMessage message) {
        this.message = message;
        bindMessage();
        showNoData();
    }

    public void showNoData() {
        if (showNoData) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    private void bindMessage() {
        // A null message leaves the previous subType and child visibility as they were.
        if (message != null) {
            subType = message.subType; //courseComment   courseRemind  productComment  notice imageText
            hideAllView();
            bindSingleView(message);
        }
    }

    /**
     * Stored only; it is passed to a child in bindSingleView, so items bound before this call keep
     * no listener.
     */
    public void setmOnNavigateToListener(NavigateToListener listener) {
        this.navigateListener = listener;
    }

    /**
     * All four children are hidden before the one matching subType is shown again, so a recycled
     * item never shows two layouts at once.
     */
    public void hideAllView() {
        commentView.setVisibility(View.GONE);
        reminderView.setVisibility(View.GONE);
        notifyView.setVisibility(View.GONE);
        imageTextView.setVisibility(View.GONE);

        // Course and product comments share one layout; the other subTypes each have their own.
        if ("courseComment".equals(subType) || "productComment".equals(subType)) {
            commentView.setVisibility(View.VISIBLE);
        } else if ("courseRemind".equals(subType)) {
            reminderView.setVisibility(View.VISIBLE);
        } else if ("notice".equals(subType)) {
            notifyView.setVisibility(View.VISIBLE);
        } else if ("imageText".equals(subType)) {
            imageTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the child by the subType field from the last bindMessage, not by the argument's own
     * subType, so a direct call with another message uses the previously bound type.
     */
    public void bindSingleView(NewMessage message) {
        if ("courseComment".equals(subType) || "productComment".equals(subType)) {
            commentView.setData(message);
            if (navigateListener != null) {
                commentView.setmOnNavigateToListener(navigateListener);
            }
        } else if ("courseRemind".equals(subType)) {
            reminderView.setData(message);
            if (navigateListener != null) {
                reminderView.setmOnNavigateToListener(navigateListener);
            }
        } else if ("notice".equals(subType)) {
            notifyView.setData(message);
            if (navigateListener != null) {
                notifyView.setmOnNavigateToListener(navigateListener);
            }
        } else if ("imageText".equals(subType)) {
            imageTextView.setData(message);
            if (navigateListener != null) {
                imageTextView.setmOnNavigateToListener(navigateListener);
            }
        }
    }

}
