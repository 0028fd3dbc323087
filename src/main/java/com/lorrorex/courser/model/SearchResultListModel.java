/*
 * Runs keyword searches through the RefreshLoadMoreModel refresh and load-more flow. It builds GET
 * requests whose URL embeds the URL-encoded keyword and, for a signed-in user, the session id.
 * setKeyword must be called before a request is built, because getUrl reads the field at that
 * moment. Size and emptiness come from the inherited result object.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.SearchResultData;
import com.lorrorex.courser.network.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class SearchResultListModel extends RefreshLoadMoreModel<SearchResultData> {

	/**
	 * Read each time a URL is built, so changing it affects the next refresh or load-more request.
	 */
	private String keyword;

	private SearchResultListModel() {

	}

	public static SearchResultListModel getInstance() {
		return SearchResultListModelHolder.instance;
	}

	public static void reset() {
		SearchResultListModelHolder.reset();
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public String getKeyword() {
		return keyword;
	}

	@Override
	protected GsonRequest<SearchResultData> getRefreshRequest(Map<String, String> params, Listener<SearchResultData> responseListener,
			ErrorListener errorListener) {
		// The request is also kept in the inherited loadDataRefreshRequest field; load-more
		// requests are not stored there.
		loadDataRefreshRequest = new GsonRequest<SearchResultData>(Method.GET, getUrl(), SearchResultData.class, params, responseListener, errorListener);
		return loadDataRefreshRequest;
	}

	@Override
	protected GsonRequest<SearchResultData> getLoadMoreRequest(int nextPage, Map<String, String> params, Listener<SearchResultData> responseListener,
			ErrorListener errorListener) {
		return new GsonRequest<SearchResultData>(Method.GET, getUrl(), SearchResultData.class, params, responseListener, errorListener);
	}

	@Override
	protected void loadDataFromDB() {

	}

	@Override
	protected void commitAddMore(SearchResultData newData) {

	}

	private String getUrl() {
		String url = null;
		try {
			// Signed-in users get the URL variant with the session id as the first placeholder and
			// the keyword as the second.
			if (SignInUser.getInstance().isSignIn()) {
				url = String.format(ApiUrls.videoSearchSidUrl, SignInUser.getInstance().getSessionId(), URLEncoder.encode(keyword, "UTF-8"));
			} else {
				url = String.format(ApiUrls.videoSearchUrl, URLEncoder.encode(keyword, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public boolean isEmpty() {
		return getCurrentSize() == 0;
	}

	@Override
	public int getTotalCount() {
		return 0;
	}

	@Override
	public int getCurrentSize() {
		// A null result counts as zero items, which also makes isEmpty true before the first
		// response arrives.
		return null == result ? 0 : result.getCurrentSize();
	}

	@Override
	public void clear() {
		// Empties the existing result object instead of discarding it.
		if (null != result) {
			result.clear();
		}
	}

	private static class SearchResultListModelHolder {
		public static SearchResultListModel instance = new SearchResultListModel();

		public static void reset() {
			// Replaces the instance without cancelling requests; the old instance keeps its
			// keyword and result.
			if (null != instance) {
				instance = new SearchResultListModel();
			}
		}
	}

}
