/*
 * Confirm handler for a popup dialog: it takes the furi of a button in PopupData.rpbd.data, wraps
 * it in an EntryItem and passes it to the activity's popupPresenter.
 */
package com.lorrorex.courser.activity.main;

import com.lorrorex.courser.business.popup.bean.PopupData;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.DialogUtils;

class PopupDialogListener implements DialogUtils.OnHangDialogListener { //弹框对话框点击回调处理器
    final MainActivity activity;
    final PopupData popupData;

    PopupDialogListener(MainActivity activity, PopupData popupData) {
        this.activity = activity;
        this.popupData = popupData;
    }

    @Override
    public void onConfirmBtnClick() {
        EntryItem entryItem = new EntryItem();
        // Expects at least one data entry, and at least two buttons in that entry; get(1) selects
        // the second button of the first entry.
        entryItem.setForward(popupData.rpbd.data.get(0).btns.get(1).furi);
        activity.popupPresenter.popupJumpTo(entryItem);
    }
}
