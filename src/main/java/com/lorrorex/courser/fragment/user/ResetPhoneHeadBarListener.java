/*
 * Handles the reset-phone header bar. Left closes the host activity, while Right reads the entered
 * phone number and asks for confirmation in a dialog whose message includes that number. The
 * dialog's button choice goes to ConfirmPhoneDialogListener, which receives this listener. Other
 * button types fall through with no action.
 */
package com.lorrorex.courser.fragment.user;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;

class ResetPhoneHeadBarListener implements HeadBar.HeadBarClickListener {
    final ResetPhoneFragment fragment;

    ResetPhoneHeadBarListener(ResetPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton buttonType) {

        switch (buttonType) {
            case Left:
                fragment.getHostActivity().finish();

                break;
            case Right:

                // The number is captured before the dialog opens so the confirmation message can
                // show it; the choice is passed to ConfirmPhoneDialogListener.
                fragment.phoneNumber = fragment.phoneInput.getEditableText().toString();
                ConfirmPhoneDialogListener listener = new ConfirmPhoneDialogListener(this);
                // The message resource is a format string, and phoneNumber fills its placeholder.
                DialogUtils.dialogMessage(fragment.getHostActivity(),
                        fragment.getResources().getString(R.string.dialog_confirm_phone_title),
                        String.format(fragment.getResources().getString(R.string.dialog_confirm_phone_msg), fragment.phoneNumber),
                        fragment.getResources().getString(R.string.ok_text_1),
                        fragment.getResources().getString(R.string.cancel_text),
                        listener);
                break;
        }

    }
}
