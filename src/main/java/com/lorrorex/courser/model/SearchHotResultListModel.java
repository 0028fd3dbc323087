/*
 * Loads hot-search data through the inherited DetailBaseModel pipeline and manages the local
 * search history stored through SearchHistoryDao. The hot-search request is a plain GET built by
 * getDataRequest for the inherited getData path. Each history operation runs on a
 * ThreadPoolManager worker and opens its own SearchHistoryDao. The load, delete and add operations
 * then read the table ordered by id and post a LoadHistoryEvent for the given module through the
 * main handler; clearing posts nothing. One shared instance comes from getInstance, and reset
 * cancels and clears it before replacing it.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadHistoryEvent;
import com.lorrorex.courser.message.SearchHistoryDao;
import com.lorrorex.courser.model.contact.SearchHistory;
import com.lorrorex.courser.model.contact.SearchHotData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchHotResultListModel extends DetailBaseModel<SearchHotData> {

	private SearchHotResultListModel() {

	}

	public static SearchHotResultListModel getInstance() {
		return ProductDetailInfoModelHolder.instance;
	}

	public static void reset() {
		ProductDetailInfoModelHolder.reset();
	}

	/**
	 * Delegates to the inherited getData with module as the key; how cache and request are used is
	 * decided there.
	 */
	public SearchHotData getSearchHotData(String module) {
		return getData(module);
	}

	@Override
	protected GsonRequest<SearchHotData> getDataRequest(String module,

	Listener<SearchHotData> successListener, ErrorListener errorListener) {
		// The module argument is not part of the URL, so every module fetches the same hot-search
		// list.
		return new GsonRequest<SearchHotData>(Method.GET, getAPIUrl(), SearchHotData.class, null, successListener, errorListener);
	}

	protected String getAPIUrl() {
		return ApiUrls.hotSearchsUrl;
	}

	@Override
	protected void onLoadDataFromCacheCompleted(String module) {
	}

	public void loadHistoryFromDB(String module) {
		ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
			@Override
			public void run() {
				try {
					// This runs on the worker thread. The list is final so the main-thread
					// Runnable can capture it.
					final List<SearchHistory> array = new SearchHistoryDao(CourserApplication.getAppContext()).queryAllOrderBy("id", false);
					if (MyLogger.isDebug) {
						MyLogger.d("DB", "SearchHistory size== " + array.size());
					}
					// EventBus delivers on the posting thread by default, so posting from the main
					// handler hands LoadHistoryEvent to subscribers on the UI thread.
					CourserApplication.getMainHandler().post(new Runnable() {

						@Override
						public void run() {
							EventBus.getDefault().post(LoadHistoryEvent.build(module, array));
						}
					});
				} catch (Exception e) {
					// A database error posts no event; its stack trace is printed only when debug
					// logging is on.
					if (MyLogger.isDebug) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void cleanHistoryIntoDB() {

		ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {

			@Override
			public void run() {
				try {
					SearchHistoryDao historyDao = new SearchHistoryDao(CourserApplication.getAppContext());
					// Deletes every row on the worker thread and posts no LoadHistoryEvent, so
					// subscribers are not told of the change.
					historyDao.deleteAll();
				} catch (Exception e) {
					if (MyLogger.isDebug) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void delHistoryIntoDB(final String name, final String module) {
		ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
			@Override
			public void run() {
				try {
					SearchHistoryDao historyDao = new SearchHistoryDao(CourserApplication.getAppContext());
					List<SearchHistory> myList = historyDao.queryAll();
					// Only the first row whose name matches is removed.
					for (final SearchHistory history : myList) {
						if (history.name.equals(name)) {
							historyDao.delete(history);
							break;
						}
					}
					// Reads the remaining rows back so the event carries the table as it stands
					// after the delete.
					final List<SearchHistory> sortedList = historyDao.queryAllOrderBy("id", false);
					if (MyLogger.isDebug) {
						MyLogger.d("DB", "SearchHistory size== " + sortedList.size());
					}
					CourserApplication.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(LoadHistoryEvent.build(module, sortedList));
						}
					});
				} catch (Exception e) {
					if (MyLogger.isDebug) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void cacheHistoryIntoDB(final String name, final String module) {
		ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
			@Override
			public void run() {
				try {
					SearchHistoryDao historyDao = new SearchHistoryDao(CourserApplication.getAppContext());
					List<SearchHistory> myList = historyDao.queryAll();
					for (final SearchHistory history : myList) {
						if (history.name.equals(name)) {
							historyDao.delete(history);
							break;
						}
					}
					// myList was read before any duplicate was removed. Example with a new name
					// and 10 stored rows: nothing matches, size 10 >= 10 deletes myList.get(0),
					// and the insert brings the count back to 10.
					if (myList.size() >= 10) {
						historyDao.delete(myList.get(0));
					}
					// The row is inserted after the removals, so a repeated search term comes back
					// as a newly inserted row instead of keeping its old one.
					final SearchHistory historyData = new SearchHistory();
					historyData.name = name;
					historyDao.insert(historyData);
					final List<SearchHistory> sortedList = historyDao.queryAllOrderBy("id", false);
					if (MyLogger.isDebug) {
						MyLogger.d("DB", "SearchHistory size== " + sortedList.size());
					}
					CourserApplication.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							EventBus.getDefault().post(LoadHistoryEvent.build(module, sortedList));
						}
					});
				} catch (Exception e) {
					if (MyLogger.isDebug) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private static class ProductDetailInfoModelHolder {
		public static SearchHotResultListModel instance = new SearchHotResultListModel();

		public static void reset() {
			if (null != instance) {
				// The base-class cancel and clear run on the old instance before it is replaced,
				// so its pending requests and data do not outlive the reset.
				instance.cancel();
				instance.clear();
				instance = new SearchHotResultListModel();
			}
		}
	}

}
