/*
 * Reacts to the confirmation dialog on the address detail screen: pressing Ok flips the fragment's
 * default checkbox to its opposite state, and every other button leaves it unchanged.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.widget.CustomDialog;

class MyAddressDetailCheckToggleListener implements CustomDialog.CustomDialogListener {
    final MyAddressDetailFragment fragment;

    MyAddressDetailCheckToggleListener(MyAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton clickedBtn) {
        switch (clickedBtn) {
            case Ok:
                fragment.defaultCheckBox.setChecked(!fragment.defaultCheckBox.isChecked());
                break;
            default:
                break;
        }

    }
}
