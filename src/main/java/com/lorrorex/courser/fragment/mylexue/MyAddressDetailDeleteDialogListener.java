/*
 * Handles the delete-address confirmation dialog: Ok asks the address detail fragment to delete
 * the address, and any other button changes nothing.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.widget.CustomDialog;

class MyAddressDetailDeleteDialogListener implements CustomDialog.CustomDialogListener {
    final MyAddressDetailFragment fragment;

    MyAddressDetailDeleteDialogListener(MyAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton clickedBtn) {
        switch (clickedBtn) {
            case Ok:
                fragment.deleteAddress();
                break;
            default:
                break;
        }

    }
}
