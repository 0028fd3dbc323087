package com.lorrorex.courser.view.teacher;

import com.android.volley.Response;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.contact.PayFinishData;
import com.lorrorex.courser.util.ToastManager;

class PayFinishListener implements Response.Listener {
	final SendGiftView sendGiftView;
	final int position;
	
	PayFinishListener(SendGiftView sendGiftView, int position) {
		this.sendGiftView = sendGiftView;
		this.position = position;
	}
	
	@Override
	public void onResponse(Object response) {
		handlePayFinish((PayFinishData)response);
	}
	
	/**
	 * 处理支付完成接口返回
	 * @param data
	 */
	public void handlePayFinish(PayFinishData data) {
		if (data != null && data.isSeccuss()) {
			// On success the rest runs in GiftSentTask, posted to the main handler 100 ms later;
			// canSendGift is not reset on this path.
			CourserApplication.getMainHandler().postDelayed(new GiftSentTask(this, data), 100);
		} else {
			// A null or failed response shows the error toast and sets canSendGift back to true.
			if (data != null) {
				ResponseHandler.handleStatus(sendGiftView.getContext(), data.getStatus(), data.getErrorInfo());
			}
			
			ToastManager.getInstance().showToastCenter(sendGiftView.getContext(), "网络不给力", ToastManager.TOAST_TYPE.ERROR);
			sendGiftView.canSendGift = true;
		}
	}
}
