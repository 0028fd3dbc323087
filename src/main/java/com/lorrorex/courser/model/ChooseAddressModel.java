/*
 * Singleton refresh/load-more model holding the signed-in user's shipping address list, fetched by
 * GET from a URL built from the current session id. Refresh and load-more use the same URL, and
 * received pages are merged into one MyAddressData. Because getTotalCount returns 0, hasMore is
 * false for any list size.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.MyAddressData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 选择收货地址model
 */
public class ChooseAddressModel extends RefreshLoadMoreModel<MyAddressData> {

	private ChooseAddressModel() {

	}

	private static class MyAddressModelHolder {
		public static ChooseAddressModel instance = new ChooseAddressModel();

		/**
		 * Clears data and swaps in a new instance without cancelling requests.
		 */
		public static void reset() {
			if (instance != null) {
				instance.clear();
				instance = new ChooseAddressModel();
			}
		}
	}

	public static ChooseAddressModel getInstance() {
		return MyAddressModelHolder.instance;
	}

	public static void reset() {
		MyAddressModelHolder.reset();
	}

	@Override
	protected GsonRequest<MyAddressData> getRefreshRequest(
			Map<String, String> params,
			Response.Listener<MyAddressData> listener,
			Response.ErrorListener errorListener) {
		// Kept in loadDataRefreshRequest for the base class; the load-more request is not stored.
		loadDataRefreshRequest = new GsonRequest(Request.Method.GET,
				getAPIUrl(), MyAddressData.class, params, listener,
				errorListener);
		return loadDataRefreshRequest;
	}

	@Override
	protected GsonRequest<MyAddressData> getLoadMoreRequest(int pageIndex,
			Map<String, String> params,
			Response.Listener<MyAddressData> listener,
			Response.ErrorListener errorListener) {
		// pageIndex is not used, because the URL carries only the session id.
		return new GsonRequest(Request.Method.GET, getAPIUrl(),
				MyAddressData.class, params, listener, errorListener);
	}

	@Override
	protected void loadDataFromDB() {

	}

	@Override
	protected void commitAddMore(MyAddressData result) {
		// A null or empty page leaves the current result untouched.
		if (result != null && result.getCurrentSize() != 0) {
			if (this.result == null) {
				this.result = result;
			} else {
				this.result.addMore(result);
			}
		}

	}

	@Override
	public boolean isEmpty() {
		return getCurrentSize() <= 0;
	}

	/**
	 * With the total at 0, this compares 0 > size, which is false for every size.
	 */
	@Override
	public boolean hasMore() {
		return getTotalCount() > getCurrentSize();
	}

	@Override
	public int getTotalCount() {
		// Constant 0; the total is not read from the received data.
		return 0;
	}

	@Override
	public int getCurrentSize() {
		return result == null ? 0 : result.getCurrentSize();
	}

	@Override
	public void clear() {
		if (result != null) {
			result.clear();
		}

	}

	protected String getAPIUrl() {
		// Read when each request is built, so the current session is used.
		String sid = SignInUser.getInstance().getSessionId();
		String apiUrl = String.format(ApiUrls.orderAddressListUrl, sid);
		return apiUrl.toString();
	}

}
