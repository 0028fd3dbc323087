/*
 * Singleton model that fetches one product's detail with a GET request and relies on
 * DetailBaseModel for keyed storage and delivery. Call setProductId before starting a load,
 * because the request URL is formatted from the current session id and productId when the request
 * is built. reset cancels this instance's requests, clears its data and swaps in a fresh instance,
 * so a reference taken from getInstance earlier still points at the old object.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.model.contact.ProductDetailData;
import com.lorrorex.courser.network.GsonRequest;

public class ProductDetailInfoModel extends DetailBaseModel<ProductDetailData>
{
	private ProductDetailInfoModel()
	{
	}

	/**
	 * Stays 0 until setProductId is called. It is read only when getAPIUrl builds a URL, so a
	 * request already built keeps the id it was given.
	 */
	private int productId;

	public static ProductDetailInfoModel getInstance()
	{
		return ProductDetailInfoModelHolder.instance;
	}

	public void setProductId(int productId)
	{
		this.productId = productId;
	}

	public static void reset()
	{
		ProductDetailInfoModelHolder.reset();
	}

	public ProductDetailData getProductDetailData(String eventKey)
	{
		return getData(eventKey);
	}

	@Override
	protected GsonRequest<ProductDetailData> getDataRequest(String eventKey, Response.Listener<ProductDetailData> listener,
			Response.ErrorListener errorListener)
	{
		return new GsonRequest<ProductDetailData>(Request.Method.GET, getAPIUrl(), ProductDetailData.class, null, listener, errorListener);
	}

	protected String getAPIUrl()
	{
		return String.format(ApiUrls.productDetailUrl, SignInUser.getInstance().getSessionId(), productId);
	}

	/**
	 * A cache hit needs no follow-up work here.
	 */
	@Override
	protected void onLoadDataFromCacheCompleted(String eventKey)
	{
	}


	private static class ProductDetailInfoModelHolder
	{
		public static ProductDetailInfoModel instance = new ProductDetailInfoModel();

		public static void reset()
		{
			if (instance != null)
			{
				// Cancels before clearing, then replaces the instance so later getInstance calls
				// see an empty model.
				instance.cancel();
				instance.clear();
				instance = new ProductDetailInfoModel();
			}
		}
	}
}
