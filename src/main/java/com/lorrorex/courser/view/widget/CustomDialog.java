/*
 * Builds a message dialog whose title, message, attached message and button texts are stored by
 * setters and only applied to the views in onCreate, which Android runs when the dialog is first
 * shown, so the setters must be called before show to take effect. Empty texts hide their views,
 * and one-button mode hides the second button and the divider. A reverse flag swaps which layout
 * view is treated as the first button. Window attachment is tracked so that dismiss does nothing
 * while the dialog is not attached.
 */
package com.lorrorex.courser.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;

public class CustomDialog extends MessageDialog {

    /**
     * Value type of the CustomDialogListener.onButtonClick callback.
     */
    public static enum DialogButton {
        Cancel, Ok;
    }

    /**
     * Package-private, so classes in this package can read it directly; here it is only assigned
     * through setListener.
     */
    CustomDialogListener listener;

    private TextView titleView;

    private TextView messageView;

    private TextView attachedMessageView;

    private TextView firstButton;

    private TextView secondButton;

    private View divider;

    private CharSequence title;

    private CharSequence message;

    private CharSequence attachedMessage;

    private CharSequence firstButtonText;

    private CharSequence secondButtonText;

    /**
     * Defaults to two buttons; false hides the second button and the divider in onCreate.
     */
    private boolean twoButtons = true;

    /**
     * Set true in onAttachedToWindow and false in onDetachedFromWindow; read only by dismiss.
     */
    private boolean attachedToWindow;

    /**
     * Read only in onCreate, so changing it after the first show does not rebind the buttons.
     */
    private boolean reverseButtons = false;

    public boolean isReverseButtons() {
        return reverseButtons;
    }

    public void setReverseButtons(boolean reverseButtons) {
        this.reverseButtons = reverseButtons;
    }

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_coustom_dialog_view);

        titleView = (TextView) findViewById(R.id.custom_dialog_title);
        messageView = (TextView) findViewById(R.id.custom_dialog_message);
        attachedMessageView = (TextView) findViewById(R.id.custom_dialog_message_attached);
        // The first button is the one that stays visible when only one button is shown
        if (reverseButtons) {
            // Click listeners are attached by position below, so when reversed the cancel-id view
            // gets the Ok click listener and the ok-id view the Cancel one; with one button, the
            // cancel-id view is the one left visible.
            firstButton = (TextView) findViewById(R.id.customer_dialog_cancel);
            secondButton = (TextView) findViewById(R.id.customer_dialog_ok);
        } else {
            firstButton = (TextView) findViewById(R.id.customer_dialog_ok);
            secondButton = (TextView) findViewById(R.id.customer_dialog_cancel);
        }

        divider = findViewById(R.id.customer_dialog_line);
        secondButton.setOnClickListener(new DialogCancelClickListener(this));
        firstButton.setOnClickListener(new DialogOkClickListener(this));

        // TextUtils.isEmpty treats null and zero-length text alike, so a title that was never set
        // hides the view.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        if (TextUtils.isEmpty(attachedMessage)) {
            attachedMessageView.setVisibility(View.GONE);
        } else {
            attachedMessageView.setText(attachedMessage);
        }

        // Button texts replace the layout's defaults only when non-empty; null or empty keeps the
        // layout text.
        if (!TextUtils.isEmpty(firstButtonText)) {
            firstButton.setText(firstButtonText);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
        }
        if (twoButtons) {
            secondButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            secondButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // In single-button mode the remaining button gets its own background drawable.
            firstButton.setBackgroundResource(R.drawable.custom_dialog_single_btn_selector);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setTitle(int resourceId) {
        // Ids of 0 or below are ignored and the current title stays.
        if (resourceId > 0) {
            setTitle(getContext().getResources().getString(resourceId));
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        // Only stored; the title view is filled in onCreate, so a call after the first show does
        // not change what is displayed.
        title = text;
    }

    @Override
    public void dismiss() {
        // Only dismiss while attached to a window
        if (attachedToWindow) {
            // When not attached the call is dropped and the dialog's state is left unchanged.
            super.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        attachedToWindow = true;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
    }

    public void setMessage(int resourceId) {
        if (resourceId > 0) {
            setMessage(getContext().getResources().getString(resourceId));
        }
    }

    public void setAttachedMessage(CharSequence text) {
        // Stored like the other texts and applied only in onCreate.
        attachedMessage = text;
    }

    public void setMessage(CharSequence text) {
        message = text;
    }

    public void setTwoButtons(boolean hasTwoButtons) {
        twoButtons = hasTwoButtons;
    }

    public void setListener(CustomDialogListener listener) {
        this.listener = listener;
    }

    public void setFirstButtonText(CharSequence text) {
        firstButtonText = text;
    }

    public void setSecondButtonText(CharSequence text) {
        secondButtonText = text;
    }

    public void setFirstButtonText(int resourceId) {
        // Resolves the string immediately through the context's resources and stores it like the
        // CharSequence overload.
        setFirstButtonText(getContext().getResources().getString(resourceId));
    }

    public void setSecondButtonText(int resourceId) {
        setSecondButtonText(getContext().getResources().getString(resourceId));
    }

    /**
     * Returns null until onCreate has run, because the view is looked up there.
     */
    public TextView getMessageView() {
        return messageView;
    }

    public interface CustomDialogListener {
        void onButtonClick(DialogButton btn);
    }
}
