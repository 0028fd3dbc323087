/*
 * Handles the server reply to a gift purchase made from SendGiftView. A success posts a refresh
 * event and passes the trade number and gift position to finishPayment. A lack of balance updates
 * the stored diamond balance and opens the lack-balance dialog. Other failures report the status
 * and show a toast. Each failure path sets canSendGift back to true so the user can send again;
 * the success path leaves it for the next step.
 */
package com.lorrorex.courser.view.teacher;

import com.android.volley.Response;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.ChatRoomRefreshGiftEvent;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.contact.PayBuyData;
import com.lorrorex.courser.util.ToastManager;

import de.greenrobot.event.EventBus;

class PayBuyListener implements Response.Listener {
	final SendGiftView sendGiftView;
	final int position;
	
	PayBuyListener(SendGiftView sendGiftView, int position) {
		this.sendGiftView = sendGiftView;
		this.position = position;
	}

	@Override
	public void onResponse(Object response) {
		handlePayResult((PayBuyData)response);
	}
	
	/**
	 * 处理购买礼物接口返回
	 * @param data
	 */
	public void handlePayResult(PayBuyData data) {
		// Success is checked first, so a reply flagged as both a success and a lack of balance
		// takes the success path.
		if (data != null && data.isSeccuss()) {
        	EventBus.getDefault().post(new ChatRoomRefreshGiftEvent());
			sendGiftView.finishPayment(data.getServerTradeNO(), position);
		} else if (data != null && data.isLackCNY()) {
			SignInUser.getInstance().setUserDiamondBalance(data.getDiamondBalance());
			// For price_type 1 the dialog gets the diamond balance; for any other type it gets the
			// coin gold, e.g. type 2 shows getCoinGold().
			sendGiftView.showLackBalanceDialog(sendGiftView.currentGift.price_type, sendGiftView.currentGift.price_type == 1 ? data.getDiamondBalance() : data.getCoinGold(), sendGiftView.currentGift.real_gift_price);
			sendGiftView.canSendGift = true;
		} else if (data != null && data.canNotBuy()) {
			ResponseHandler.handleStatus(sendGiftView.getContext(), data.getStatus(), data.getErrorInfo());
			ToastManager.getInstance().showToastCenter(sendGiftView.getContext(), "送免费礼物需间隔60秒哦", ToastManager.TOAST_TYPE.ATTENTION);
			sendGiftView.canSendGift = true;
		} else {
			if (data != null) {
				ResponseHandler.handleStatus(sendGiftView.getContext(), data.getStatus(), data.getErrorInfo());
			}
			 ToastManager.getInstance().showToastCenter(sendGiftView.getContext(), "网络不给力", ToastManager.TOAST_TYPE.ERROR);
			 sendGiftView.canSendGift = true;
		}
	}
}
