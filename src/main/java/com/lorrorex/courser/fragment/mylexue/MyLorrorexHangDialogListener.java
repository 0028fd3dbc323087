/*
 * When the confirm button of a DialogUtils hang dialog is pressed, opens the user info page
 * through PageNavigator from the fragment's host activity.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.view.PageNavigator;

class MyLorrorexHangDialogListener implements DialogUtils.OnHangDialogListener {
    final MyLorrorexFragment fragment;

    MyLorrorexHangDialogListener(MyLorrorexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirmBtnClick() {
        PageNavigator.openMyUserInfo(fragment.getHostActivity());
    }
}
