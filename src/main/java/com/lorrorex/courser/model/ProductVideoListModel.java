/*
 * Paged video list for one mall. It is not a singleton: getInstance builds a new model for each
 * filter key. A refresh fetches the first 10 videos. A load-more sends the video_id of the last
 * non-null video held, so the server continues after it instead of using a page counter. Signed-in
 * users get URL variants that also carry the session id. A non-empty filter key is appended as an
 * extra query fragment. conditionKey and sortKey are stored and exposed to callers but are not
 * read when URLs are built here.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.ProductVideoData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

/**
 * 站外课程列表model
 */
public class ProductVideoListModel extends RefreshLoadMoreModel<ProductVideoData>
{
	private int mallId;
	private String currentFilterKey;

	public int getMallId()
	{
		return mallId;
	}

	/**
	 * Both keys default to 0 and are only held for callers.
	 */
	private int conditionKey = 0;
	private int sortKey = 0;

	public void setMallId(int mallId)
	{
		this.mallId = mallId;
	}

	/**
	 * 当前筛选的过滤条件
	 */

	public void setCurrentFilterKey(String currentFilterKey)
	{
		this.currentFilterKey = currentFilterKey;
	}

	public String getCurrentFilterKey()
	{
		return currentFilterKey;
	}

	public int getConditionKey()
	{
		return conditionKey;
	}

	public void setConditionKey(int conditionKey)
	{
		this.conditionKey = conditionKey;
	}

	public int getSortKey()
	{
		return sortKey;
	}

	public void setSortKey(int sortkey)
	{
		this.sortKey = sortkey;
	}

	public static ProductVideoListModel getInstance(String filterKey)
	{
		ProductVideoListModel model = new ProductVideoListModel();
		model.setCurrentFilterKey(filterKey);
		return model;
	}

	/**
	 * 构造刷新请求
	 */
	@Override
	protected GsonRequest<ProductVideoData> getRefreshRequest(Map<String, String> headers, Response.Listener<ProductVideoData> listener, Response.ErrorListener errorListener)
	{
		// Kept in the base-class field loadDataRefreshRequest. Load-more requests are returned
		// without being stored.
		loadDataRefreshRequest = new GsonRequest<ProductVideoData>(Request.Method.GET, getAPIUrl(true), ProductVideoData.class, headers, listener, errorListener);
		return loadDataRefreshRequest;
	}

	/**
	 * 构造加载更多请求
	 */
	@Override
	protected GsonRequest<ProductVideoData> getLoadMoreRequest(int startIndex, Map<String, String> headers, Response.Listener<ProductVideoData> listener, Response.ErrorListener errorListener)
	{
		return new GsonRequest<ProductVideoData>(Request.Method.GET, getAPIUrl(false), ProductVideoData.class, headers, listener, errorListener);
	}

	/**
	 * 从数据库加载
	 */
	@Override
	protected void loadDataFromDB()
	{
	}

	/**
	 * 获取数据总数
	 */
	@Override
	public int getTotalCount()
	{
		return result == null ? 0 : result.getTotalCount();
	}

	/**
	 * 获取当前数据数
	 */
	@Override
	public int getCurrentSize()
	{
		return result == null ? 0 : result.getCurrentSize();
	}

	/**
	 * 数据是否为空
	 */
	@Override
	public boolean isEmpty()
	{
		return getCurrentSize() <= 0;
	}

	/**
	 * 提交加载更多
	 */
	@Override
	protected void commitAddMore(ProductVideoData data)
	{
		// An empty page is ignored, so the last video id and the size stay the same.
		if (data == null || data.getVideos() == null || data.getVideos().size() == 0)
		{
			return;
		}
		if (result == null)
		{
			result = data;
		}
		else
		{
			result.addMore(data);
		}
	}

	/**
	 * 清空之前的数据
	 */
	@Override
	public void clear()
	{
		// Empties the held data but keeps the result object. mallId, the filter key and the
		// condition and sort keys are untouched.
		if (result != null)
		{
			result.clear();
		}
	}

	/**
	 * 获取请求地址
	 *
	 * @param isRefresh 是否是刷新请求
	 * @return 请求地址
	 */
	protected String getAPIUrl(boolean isRefresh)
	{
		StringBuffer url = new StringBuffer();
		if (isRefresh)
		{
			if (SignInUser.getInstance().isSignIn())
			{
				// In the signed-in format the session id comes last, after the mall id and the
				// page size of 10.
				url.append(String.format(ApiUrls.productVideoListSidUrl, mallId, 10, SignInUser.getInstance().getSessionId()));
			}
			else
			{
				url.append(String.format(ApiUrls.productVideoListUrl, mallId, 10));
			}
		}
		else
		{
			if (SignInUser.getInstance().isSignIn())
			{
				// When nothing is loaded yet, getLastItemTeacherId returns 0.
				url.append(String.format(ApiUrls.productVideoListLastVidSidUrl, mallId, getLastItemTeacherId(result), 10, SignInUser.getInstance().getSessionId()));
			}
			else
			{
				url.append(String.format(ApiUrls.productVideoListLastVidUrl, mallId, getLastItemTeacherId(result), 10));
			}
		}
		if (!TextUtils.isEmpty(getCurrentFilterKey()))
		{
			// The key is appended raw after "&", so it must already be a key=value fragment. For
			// example, "type=2" gives "...&type=2".
			url.append("&").append(currentFilterKey);
		}
		return url.toString();
	}

	/**
	 * 获取当前列表中，最后一个视频的id
	 */
	protected int getLastItemTeacherId(ProductVideoData data)
	{
		// Scans from the end of the list toward the start, skipping null entries. Videos [id 5, id
		// 9, null] give 9. An empty, null or all-null list gives 0.
		int selectid = 0;
		if (data != null && data.getVideos() != null && data.getVideos().size() > 0)
		{
			for (int i = data.getVideos().size() - 1; i >= 0; i--)
			{
				Course tmp = data.getVideos().get(i);
				if (tmp != null)
				{
					selectid = tmp.video_id;
					break;
				}
			}
		}
		return selectid;
	}

}
