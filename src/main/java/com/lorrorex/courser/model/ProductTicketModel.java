/*
 * Fetches the vouchers usable for one product with a single GET request and hands the result
 * straight to the caller's listeners. getTicketList stores productID first because getAPIUrl reads
 * that field, then queues the request with this model as its tag.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.contact.VoucherData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

public class ProductTicketModel
{
	/**
	 * Package-private. Holds the id from the most recent getTicketList call.
	 */
	int productID;
	/**
	 * 获取当前产品可以使用的优惠卷
	 */
	protected String getAPIUrl()
	{
		return String.format(ApiUrls.availableAgencyCardUrl, SignInUser.getInstance().getSessionId(), productID);
	}

	public void getTicketList(int productID, Response.Listener<VoucherData> listener, Response.ErrorListener errorListener)
	{
		this.productID = productID;
		String reqUrl = getAPIUrl();
		RequestManager.addRequest(new GsonRequest<VoucherData>(Request.Method.GET, reqUrl, VoucherData.class, null, listener, errorListener), this);
	}

}
