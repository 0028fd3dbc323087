/*
 * Button handler for the order confirm page's dialog. Ok opens the register/login page that takes
 * no address, through PageNavigator with the host activity. Cancel and every other button do
 * nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * Dialog listener for the order confirm page.
 */
class ConfirmDialogListener implements CustomDialog.CustomDialogListener {
    final MyOrderConfirmFragment fragment;

    ConfirmDialogListener(final MyOrderConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton dialogButton) {
        switch (dialogButton) {
            case Ok:
                PageNavigator.openRegisterLoginNoAddress(fragment.getHostActivity());
                break;
            case Cancel:
                // Cancel takes no action here.
                break;
            default:
                break;
        }
    }
}
