/*
 * Handles the pay SDK's callback intent and turns its response into a PayResult, with a message
 * and a serial number when there is one. It posts that through a QQPayResultPoster on the main
 * handler and then finishes, so the activity lasts only as long as one callback. The API object is
 * built once in onCreate and reused when a later intent arrives.
 */
package com.lorrorex.courser.activity.pay.qqpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.PayResult;
import com.lorrorex.courser.config.ServerConfig;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;

/**
 * Receives the QQ wallet pay callback, posts the outcome to the main thread through a QQPayResultPoster,
 * then closes itself.
 */
public class QQPayCallbackActivity extends Activity implements IOpenApiListener {

	private IOpenApi api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = OpenApiFactory.getInstance(this, ServerConfig.qqAppId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; without it the first callback intent
		// would be handled again.
		setIntent(intent);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onOpenResponse(BaseResponse baseResponse) {
		PayResponse response = null;
		// Only a PayResponse can change this default. Success gives SUCCESS and its serial number,
		// retCode -1 gives CANCEL, and any other code stays FAIL. A null response or one of
		// another type gives FAIL with a null message.
		PayResult result = PayResult.FAIL;
		String msg = null;
		String serialNumber = null;
		if (baseResponse != null && baseResponse instanceof PayResponse) {
			response = (PayResponse) baseResponse;
			if (response.isSuccess()) {
				result = PayResult.SUCCESS;
				serialNumber = response.serialNumber;
			} else if (response.retCode == -1) {
				result = PayResult.CANCEL;
			}
		}

		final String errMsg = response != null ? response.retMsg : msg;
		CourserApplication.getMainHandler().post(new QQPayResultPoster(this, result, errMsg, serialNumber));

		finish();
	}

}
