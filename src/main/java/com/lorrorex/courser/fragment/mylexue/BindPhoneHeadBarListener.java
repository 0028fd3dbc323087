/*
 * Handles the head bar of the phone binding screen. The left button records an Unbind statistics
 * event and closes the screen. The right button shows a confirmation dialog for the typed number,
 * and that dialog's clicks go to ConfirmPhoneDialogListener.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.shared.HeadBar;

class BindPhoneHeadBarListener implements HeadBar.HeadBarClickListener {
    final BindPhoneFragment fragment;

    BindPhoneHeadBarListener(BindPhoneFragment ref) {
        fragment = ref;
    }

    /**
     * @see com.lorrorex.courser.view.shared.HeadBar.HeadBarClickListener#onHeadBarClick
     */
    @Override
    public void onHeadBarClick(HeadBar.HeadBarButton button) {
        switch (button) {
            case Left:
                fragment.pageStatistics.onEvent("Unbind");
                fragment.getHostActivity().finish();
                break;
            case Right:
                // The number is stored on the fragment rather than only shown, so later handlers
                // such as BindPhoneDialogListener read the same value; the dialog message formats
                // it into the confirm string's placeholder.
                fragment.phoneNumber = fragment.phoneInput.getEditableText().toString();
                DialogUtils.dialogMessage(
                        fragment.getHostActivity(),
                        fragment.getResources().getString(R.string.dialog_confirm_phone_title),
                        String.format(fragment.getResources().getString(R.string.dialog_confirm_phone_msg), fragment.phoneNumber),
                        fragment.getResources().getString(R.string.ok_text_1),
                        fragment.getResources().getString(R.string.cancel_text),
                        new ConfirmPhoneDialogListener(this));
                break;
        }
    }
}
