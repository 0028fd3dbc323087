/*
 * Reacts to the order evaluation dialog: pressing Ok finishes the fragment's activity, while any
 * other button is ignored.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.view.widget.CustomDialog;

class OrderEvaluateDialogListener implements CustomDialog.CustomDialogListener {
    final OrderEvaluateFragment fragment;

    OrderEvaluateDialogListener(OrderEvaluateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton button) {
        switch (button) {
            case Ok:
                // Goes through getActivity(), so the fragment must still be attached when Ok is
                // pressed.
                fragment.getActivity().finish();
                break;

            default:
                break;
        }
    }
}
