/*
 * Singleton that loads payment-page banners from the network, keeps them in memory and mirrors
 * them into a local database along with cached cover images. Results reach listeners as
 * LoadBannerCompletedEvent posts on EventBus, tagged with eventKey. loadBannerFromCache posts at
 * once when banners are in memory. Otherwise it reads the database on a pool thread and hands the
 * list back on the main thread. isLoadingBanner allows one network request at a time, and both the
 * success and error paths clear it.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadBannerCompletedEvent;
import com.lorrorex.courser.message.BannerDao;
import com.lorrorex.courser.message.ImageCache;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.BannerData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class RechargeBannerModel
{

	/**
	 * Null until something loads, and set back to null when a successful response carries no
	 * banners.
	 */
	List<Banner> banners;
	private boolean isLoadingBanner;
	private List<String> loadingStates = new ArrayList<String>();
	/**
	 * Starts as an empty string and is copied onto every event posted.
	 */
	protected String eventKey = "";

	private RechargeBannerModel()
	{

	}

	public static RechargeBannerModel getInstance()
	{
		return RechargeBannerModelHolder.instance;
	}

	public static void reset()
	{
		RechargeBannerModelHolder.reset();
	}

	public void cancel()
	{
		RequestManager.cancelRequests(this);
	}

	public void setEventKey(String key)
	{
		this.eventKey = key;
	}

	public void loadBannerData()
	{
		// A call made while a request is pending is ignored. The flag is cleared only in
		// onLoadBannerCompleted or onLoadBannerError.
		if (!isLoadingBanner)
		{
			isLoadingBanner = true;

			RequestManager.addRequest(getBannerRequest(loadBannerListener, loadBannerErrorListener), this);

		}
	}

	public void loadBannerFromCache()
	{
		if (banners != null && banners.size() > 0)
		{
			// A memory hit posts success with type LoadFromCache and attaches no data.
			LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(true, LoadDataType.LoadFromCache);
			event.setEventKey(eventKey);
			EventBus.getDefault().post(event);
		}
		else
		{

			loadBannerFromDB();
		}
	}

	public List<Banner> getBanners()
	{
		return banners;
	}


	private Response.Listener<BannerData> loadBannerListener = new Response.Listener<BannerData>()
	{
		@Override
		public void onResponse(BannerData response)
		{
			onLoadBannerCompleted(response);
		}
	};

	private Response.ErrorListener loadBannerErrorListener = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError error)
		{
			onLoadBannerError(error);
		}

	};

	/**
	 * 构造Banner数据请求
	 */
	protected GsonRequest<BannerData> getBannerRequest(Response.Listener<BannerData> listener, Response.ErrorListener errorListener)
	{

		return new GsonRequest<BannerData>(Request.Method.GET, getBannerAPIUrl(), BannerData.class, null, listener, errorListener);

	}


	protected void onLoadBannerCompleted(BannerData data)
	{
		// There are three cases. A non-empty list replaces banners and rewrites the database. A
		// successful response with no banners clears both. Anything else, such as null data or a
		// failed response, leaves both alone. The event below is posted in every case.
		if (data != null && data.getBanners() != null && data.getBanners().size() > 0)
		{
			banners = data.getBanners();

			cacheBannerIntoDB();
		}
		//清空广告
		else if (data != null && data.isSeccuss())
		{
			banners = null;

			cacheBannerIntoDB();
		}

		isLoadingBanner = false;
		LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(true, LoadDataType.Refresh, data);
		event.setEventKey(eventKey);
		EventBus.getDefault().post(event);
	}


	protected void onLoadBannerError(Exception msg)
	{
		isLoadingBanner = false;
		// The failure event carries no data, and banners and the database keep their old contents.
		LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(false, LoadDataType.Refresh);
		event.setEventKey(eventKey);
		EventBus.getDefault().post(event);
	}


	/**
	 * 从db获取Banner
	 */
	protected void loadBannerFromDB()
	{
		ThreadPoolManager.getInstance().addAsyncTask(new Runnable()
		{
			@Override
			public void run()
			{

				try
				{
					List<Banner> mbanners;
					mbanners = new BannerDao(CourserApplication.getAppContext()).findAll();


					// An empty or missing table posts no event at all.
					if (mbanners != null && mbanners.size() > 0)
					{
						if (MyLogger.isDebug)
						{
							MyLogger.d("DB", "banner size== " + mbanners.size());
						}

						// The field is assigned and the event posted on the main thread, not on
						// the pool thread.
						CourserApplication.getMainHandler().post(new Runnable()
						{
							@Override
							public void run()
							{
								// 从缓存中还原 Banner Cache
								banners = mbanners;

								// Posted with success false and type LoadFromDB, even though
								// banners were restored.
								LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(false, LoadDataType.LoadFromDB);
								event.setEventKey(eventKey);
								EventBus.getDefault().post(event);
							}
						});

					}

				}
				catch (SQLException e)
				{
					if (MyLogger.isDebug)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}


	protected void cacheBannerIntoDB()
	{
		ThreadPoolManager.getInstance().addAsyncTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					BannerDao dao = new BannerDao(CourserApplication.getAppContext());
					if (banners != null && banners.size() > 0)
					{
						ImageCache iCache = new ImageCache(CourserApplication.getAppContext());
						// Deletes every row first, so the table holds only the latest list. An
						// exception partway through leaves only the rows written so far.
						dao.deleteAll();
						// Iterates over a copy of the list rather than the field itself.
						List<Banner> gcs = new ArrayList<Banner>(banners);
						for (Banner item : gcs)
						{
							if (item != null && item.cover != null)
							{
								iCache.cacheImage(item.cover);
							}
							dao.createOrUpdate(item);
						}
					}
					else
					{
						// An empty or cleared banner list empties the table.
						dao.deleteAll();
					}


				}
				catch (Exception e)
				{
					if (MyLogger.isDebug)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}


	protected String getBannerAPIUrl()
	{
		String sid = SignInUser.getInstance().getSessionId();
		return String.format(ApiUrls.payBannerUrl, sid);
	}

	private static class RechargeBannerModelHolder
	{
		public static RechargeBannerModel instance = new RechargeBannerModel();

		public static void reset()
		{
			if (instance != null)
			{
				// Cancels requests tagged with the old instance. The new instance starts with no
				// banners and an empty eventKey.
				instance.cancel();
				instance = new RechargeBannerModel();
			}
		}
	}
}
