/*
 * Confirmation handler for the header menu's dialog. Only the Ok button calls submitPostAction on
 * the header view held by the menu listener; every other button does nothing.
 */
package com.lorrorex.courser.view.coffeehouse;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * Ok confirms the menu choice.
 */
class DeleteConfirmListener implements CustomDialog.CustomDialogListener {
    final HeaderMenuClickListener menuListener;

    DeleteConfirmListener(HeaderMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            menuListener.headerView.submitPostAction();
        }
    }
}
