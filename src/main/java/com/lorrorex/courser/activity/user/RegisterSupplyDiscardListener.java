/*
 * Answers the skip-confirmation dialog of the supplementary profile page.
 */
package com.lorrorex.courser.activity.user;

import com.lorrorex.courser.view.widget.CustomDialog;

/**
 * 放弃填写：确定后清空未提交的选择，只保存注册手机号并关闭。
 */
class RegisterSupplyDiscardListener implements CustomDialog.CustomDialogListener {
    final RegisterSupplyInfoActivity activity;

    RegisterSupplyDiscardListener(RegisterSupplyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onButtonClick(CustomDialog.DialogButton btn) {
        if (btn == CustomDialog.DialogButton.Ok) {
            // The four picks are cleared first, so saveProfileAndFinish sees none of them; any
            // button other than Ok keeps the page open.
            activity.gender = null;
            activity.province = null;
            activity.city = null;
            activity.userIcon = null;
            activity.saveProfileAndFinish();
        }
    }
}
