/*
 * Singleton paged list of products for one type id, fetched with GET requests and merged page by
 * page through RefreshLoadMoreModel. A refresh restarts at page 1. A load-more asks for curr_page,
 * which advances only in onLoadDataMoreCompleted. hasMore compares the total reported by the
 * server with the number of items held in result. setTypeId must be called before loading, because
 * the URL reads typeId when it is built.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.ProductInfo;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public class ProductInfoModel extends RefreshLoadMoreModel<ProductInfo>
{
	private ProductInfoModel()
	{
	}

	/**
	 * 当前页码
	 */
	private int curr_page = 1;

	private int typeId;

	public static ProductInfoModel getInstance()
	{
		return ProductInfoModelHolder.instance;
	}

	public static void reset()
	{
		ProductInfoModelHolder.reset();
	}


	@Override
	public boolean hasMore()
	{
		// With a total of 25 and 20 items held this gives true. With no result both counts are 0,
		// so it gives false.
		return getTotalCount() > getCurrentSize();
	}

	@Override
	public int getTotalCount()
	{
		return result == null ? 0 : result.getTotalCount();
	}

	@Override
	public int getCurrentSize()
	{
		return result == null ? 0 : result.getCurrentSize();
	}

	@Override
	protected GsonRequest<ProductInfo> getRefreshRequest(Map<String, String> params, Response.Listener<ProductInfo> listener, Response.ErrorListener errorListener)
	{
		// Kept in the base-class field loadDataRefreshRequest. Load-more requests are returned
		// without being stored.
		loadDataRefreshRequest = new GsonRequest<ProductInfo>(Request.Method.GET, getAPIUrl(true), ProductInfo.class, params, listener, errorListener);
		return loadDataRefreshRequest;
	}

	@Override
	protected GsonRequest<ProductInfo> getLoadMoreRequest(int startIndex, Map<String, String> params, Response.Listener<ProductInfo> listener,
			Response.ErrorListener errorListener)
	{
		return new GsonRequest<ProductInfo>(Request.Method.GET, getAPIUrl(false), ProductInfo.class, params, listener, errorListener);
	}

	@Override
	public void clear()
	{
		if (result != null)
		{
			result.clear();
		}
		// The page counter returns to 1, so the next URL starts again from the first page.
		curr_page = 1;
	}

	@Override
	protected void onLoadDataMoreCompleted(ProductInfo data)
	{
		// Advanced before the base class handles the data, so the next load-more asks for the
		// following page.
		curr_page++;
		super.onLoadDataMoreCompleted(data);
	}

	@Override
	protected void loadDataFromDB()
	{

	}

	@Override
	public boolean isEmpty()
	{
		return getCurrentSize() <= 0;
	}

	@Override
	protected void commitAddMore(ProductInfo data)
	{
		// A null or empty page is dropped, and the held list and its size stay as they were.
		if (data == null || data.getGoods() == null || data.getGoods().size() == 0)
		{
			return;
		}
		if (result == null)
		{
			// The first non-empty page becomes result itself. Later pages are merged into it.
			result = data;
		}
		else
		{
			result.addMore(data);
		}
	}

	public void setTypeId(int typeId)
	{
		this.typeId = typeId;
	}

	/**
	 * Returns null when no user is signed in. Otherwise it formats only the session id and type
	 * id, with no page arguments.
	 */
	protected String getAPIUrl()
	{
		if (SignInUser.getInstance().isSignIn())
		{
			String sid = SignInUser.getInstance().getSessionId();
			return String.format(ApiUrls.productListUrl, sid, typeId);
		}
		return null;
	}

	/**
	 * 10 items per page. A refresh requests page 1 and leaves 2 for the next load-more; a load-more
	 * moves the page on only when its response arrives, so a failed page is asked for again.
	 */
	protected String getAPIUrl(boolean isRefresh)
	{
		String sid = SignInUser.getInstance().getSessionId();

		if (isRefresh)
		{
			curr_page = 1;
		}

		return String.format(ApiUrls.productListUrl, sid, typeId, isRefresh ? curr_page++ : curr_page, 10);
	}

	private static class ProductInfoModelHolder
	{
		public static ProductInfoModel instance = new ProductInfoModel();

		public static void reset()
		{
			if (instance != null)
			{
				// Cancels requests, resets the list and page counter, then replaces the instance.
				instance.cancel();
				instance.clear();
				instance = new ProductInfoModel();
			}
		}
	}
}
