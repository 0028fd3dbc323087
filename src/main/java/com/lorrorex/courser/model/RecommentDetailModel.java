/*
 * Singleton that fetches a recommendation summary for a score, province and subject read from
 * AppSettings. getInstance stores the given Context in a static field that getAPIUrl reads later,
 * so getInstance(context) must be called before a load. Each request built is marked with
 * setVolunteer(true) and kept in gsonRequest.
 */
package com.lorrorex.courser.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.bean.RecommendBrief;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.base.DetailBaseModel;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.util.StringUtils;

/**
 * 推荐
 */
public class RecommentDetailModel extends DetailBaseModel<RecommendBrief>
{
	private RecommentDetailModel()
	{
	}

	/**
	 * The most recently built request, exposed publicly.
	 */
	public GsonRequest gsonRequest;

	/**
	 * Static and shared. It is overwritten on every getInstance call.
	 */
	private static Context mContext;

	public static RecommentDetailModel getInstance(Context context)
	{
		mContext = context;
		return RecommentDetailModelHolder.instance;
	}

	public static void reset()
	{
		RecommentDetailModelHolder.reset();
	}

	@Override
	public void loadData(String eventKey, boolean isLoadFromCache)
	{
		RecommendBrief cacheData = getData(eventKey);
		if (cacheData == null && isLoadFromCache)
		{
		}
		// isLoadFromCache does not change the result: every call goes on to
		// super.loadData(eventKey).
		super.loadData(eventKey);
	}

	@Override
	protected void onLoadDataCompleted(RecommendBrief data, String eventKey)
	{
		super.onLoadDataCompleted(data, eventKey);
	}

	/**
	 * 构造详情请求
	 *
	 * @param eventKey      请求的key值，一个key值指向一个请求，区分不同的请求
	 * @param listener      取得数据后的回调函数
	 * @param errorListener 失败后回调函数
	 * @return 返回GsonRequest
	 */
	@Override
	protected GsonRequest<RecommendBrief> getDataRequest(String eventKey, Response.Listener<RecommendBrief> listener, Response.ErrorListener errorListener)
	{

		gsonRequest = new GsonRequest<RecommendBrief>(Request.Method.GET, getAPIUrl(eventKey), RecommendBrief.class, null, listener, errorListener);
		//标记此请求，便于识别
		gsonRequest.setVolunteer(true);

		return gsonRequest;
	}

	protected String getAPIUrl(String eventKey)
	{
		// All three query values come from the stored settings, and the province is converted by
		// StringUtils.valueofProvince. eventKey is not used in the URL. For example, score 600 and
		// subject 1 give "...score=600&province=...&subject=1".
		AppSettings mAppSettings = AppSettings.getInstance(mContext);
		int score = mAppSettings.getWakeUpVolunteerScore();
		String province = StringUtils.valueofProvince(mAppSettings.getWakeUpVolunteerProvince());
		int subject = mAppSettings.getWakeUpVolunteerSubject();

		return String.format("http://api.recommend.example/college/suggest_summary?score=%d&province=%s&subject=%d", score, province, subject);
	}

	private static class RecommentDetailModelHolder
	{
		public static RecommentDetailModel instance = new RecommentDetailModel();

		public static void reset()
		{
			if (instance != null)
			{
				// Cancels and clears the old instance before replacing it. The static context is
				// kept.
				instance.cancel();
				instance.clear();
				instance = new RecommentDetailModel();
			}
		}
	}
}
