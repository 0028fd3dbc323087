/*
 * Reacts to the buttons of the send-gift prompt. Ok shows the loading dialog and then calls
 * openRechargeOrTask with the gift position given at construction; every other button does
 * nothing.
 */
package com.lorrorex.courser.view.teacher;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.CustomDialog;
import com.lorrorex.courser.view.widget.LoadingDialogManager;

class SendGiftDialogListener implements CustomDialog.CustomDialogListener {
	final SendGiftView sendGiftView;
	final int position;
	
	SendGiftDialogListener(SendGiftView sendGiftView, int position) {
		this.sendGiftView = sendGiftView;
		this.position = position;
	}

	@Override
	public void onButtonClick(CustomDialog.DialogButton pDialogButton) {
		switch (pDialogButton) {
			case Ok:
				// The loading dialog is shown before openRechargeOrTask is called.
				LoadingDialogManager.getInstance(sendGiftView.getContext()).showLoading(true, sendGiftView.getResources().getString(R.string.dialog_loading_info));
				sendGiftView.openRechargeOrTask(position);
				break;
				
			default:
				break;
		}
	}
}
