/*
 * Supplies province, city and district lists for a location picker from the bundled area.json
 * asset, and fetches school lists for a chosen district from the server. The asset is parsed once
 * into areaJSONObject on first need. Provinces sit under the "province" key, and each province's
 * cities and each city's districts are arrays keyed by that name. Non-empty area lists are cached
 * per key and returned synchronously, while schools arrive later as a LoadSchoolEvent or
 * LoadDataErrorEvent on the default EventBus, tagged with the concatenated location key. One
 * shared instance is reached through getInstance, and reset swaps in a fresh one with empty
 * caches.
 */
package com.lorrorex.courser.model;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadSchoolEvent;
import com.lorrorex.courser.config.ServerConfig;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.SchoolData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.file.FileUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolDataProvider {

	private static final String PROVINCE_KEY = "province";

	/**
	 * Parsed area.json. It stays null until initJSONObject succeeds, so a failed read is retried
	 * on the next load call.
	 */
	private JSONObject areaJSONObject;

	private List<String> provinces;
	/**
	 * These maps go from a province name to its cities, a city name to its districts, and
	 * province+city+district to school names. They are created lazily and only ever receive
	 * non-empty lists.
	 */
	private HashMap<String, List<String>> cachedCities;
	private HashMap<String, List<String>> cachedDistricts;
	private HashMap<String, List<String>> cachedSchools;

	private SchoolDataProvider() {

	}

	public static SchoolDataProvider getInstance() {
		return SchoolDataProviderHolder.instance;
	}

	public static void reset() {
		SchoolDataProviderHolder.reset();
	}

	/** 获取省份 */
	public List<String> loadProvinces(Context context) {
		// A null or empty list triggers a fresh read, so a province list that failed to load is
		// retried next time. Any exception leaves provinces as it was, which may mean null is
		// returned.
		if (null == provinces || provinces.size() <= 0) {
			try {
				initJSONObject(context);
				if (null != areaJSONObject) {
					JSONArray jsonArray = areaJSONObject.optJSONArray(PROVINCE_KEY);
					if (null != jsonArray && jsonArray.length() > 0) {
						provinces = new ArrayList<String>();
						int size = jsonArray.length();
						for (int index = 0; index < size; index++) {
							provinces.add(jsonArray.optString(index));
						}
					}
				}
			} catch (Exception e) {

			}
		}
		return provinces;
	}

	/** 获取city 市 */
	public List<String> loadCities(Context context, String province) {
		List<String> cities = null;
		// A cache hit returns the stored list object itself. Otherwise the province name is looked
		// up as a top-level key in area.json, and an unknown province yields null with nothing
		// cached.
		if (null == cachedCities || null == cachedCities.get(province) || cachedCities.get(province).size() <= 0) {
			try {
				initJSONObject(context);
				if (null != areaJSONObject) {
					JSONArray jsonArray = areaJSONObject.optJSONArray(province);
					if (null != jsonArray && jsonArray.length() > 0) {
						cities = new ArrayList<String>();
						int size = jsonArray.length();
						for (int index = 0; index < size; index++) {
							cities.add(jsonArray.optString(index));
						}

						if (null == cachedCities) {
							cachedCities = new HashMap<String, List<String>>();
						}
						cachedCities.put(province, cities);
					}
				}
			} catch (Exception e) {

			}
		} else {
			cities = cachedCities.get(province);
		}
		return cities;
	}

	/** 获取区域 县 */
	public List<String> loadDistricts(Context context, String city) {
		List<String> districts = null;
		// Districts are looked up by city name alone, so the province is part of neither the cache
		// key nor the JSON lookup.
		if (null == cachedDistricts || null == cachedDistricts.get(city) || cachedDistricts.get(city).size() <= 0) {
			try {
				initJSONObject(context);
				if (null != areaJSONObject) {
					JSONArray jsonArray = areaJSONObject.optJSONArray(city);
					if (null != jsonArray && jsonArray.length() > 0) {
						districts = new ArrayList<String>();
						int size = jsonArray.length();
						for (int index = 0; index < size; index++) {
							districts.add(jsonArray.optString(index));
						}
						if (null == cachedDistricts) {
							cachedDistricts = new HashMap<String, List<String>>();
						}
						cachedDistricts.put(city, districts);
					}
				}
			} catch (Exception e) {

			}
		} else {
			districts = cachedDistricts.get(city);
		}
		return districts;
	}

	/** 获取学校 */
	public void loadSchools(String province, String city, String district) {
		// Example: "A", "B", "C" give the key "ABC". Subscribers to LoadSchoolEvent and
		// LoadDataErrorEvent receive this key to match a reply to its request.
		final String locationKey = province + city + district;
		// On a cache hit the event is posted synchronously, before this method returns. On a miss
		// it is posted later from the Volley response callbacks.
		if (null == cachedSchools || null == cachedSchools.get(locationKey) || cachedSchools.get(locationKey).size() <= 0) {
			Listener<SchoolData> successListener = new Listener<SchoolData>() {
				@Override
				public void onResponse(SchoolData response) {
					onLoadDataCompleted(response, locationKey);
				}
			};

			ErrorListener errorListener = new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					onLoadDataError(locationKey, error);
				}

			};
			try {
				// Each part is URL-encoded as UTF-8 and fills the placeholders of
				// ApiUrls.schoolsUrl in province, city, district order.
				String url = String.format(ApiUrls.schoolsUrl, URLEncoder.encode(province, "UTF-8"), URLEncoder.encode(city, "UTF-8"),
						URLEncoder.encode(district, "UTF-8"));
				GsonRequest<SchoolData> request = new GsonRequest<SchoolData>(Method.GET, url, SchoolData.class, null, successListener, errorListener);
				RequestManager.add(request, this);
			} catch (UnsupportedEncodingException e) {
				if (ServerConfig.loggingEnabled) {
					e.printStackTrace();
				}
			}
		} else {
			onLoadDataFromCacheCompleted(locationKey, cachedSchools.get(locationKey));
		}
	}

	protected void onLoadDataFromCacheCompleted(String locationKey, List<String> schools) {
		EventBus.getDefault().post(LoadSchoolEvent.build(locationKey, schools));
	}

	protected void onLoadDataCompleted(SchoolData data, String locationKey) {
		// Only a non-empty school list is cached, so an empty answer is requested again next time.
		// It is still posted so the listener hears back, and a null response posts a null list.
		if (null != data && null != data.getSchools() && data.getSchools().size() > 0) {
			if (null == cachedSchools) {
				cachedSchools = new HashMap<String, List<String>>();
			}
			cachedSchools.put(locationKey, data.getSchools());
		}
		EventBus.getDefault().post(LoadSchoolEvent.build(locationKey, null == data ? null : data.getSchools()));
	}

	protected void onLoadDataError(String locationKey, Exception e) {
		// Failures are reported as a Refresh-type load error carrying the Volley error and the
		// same location key.
		LoadDataErrorEvent eventBusEvent = LoadDataErrorEvent.build(locationKey, LoadDataType.Refresh, e);
		EventBus.getDefault().post(eventBusEvent);
	}

	private void initJSONObject(Context context) {
		if (null == areaJSONObject) {
			try {
				// Any failure to read or parse leaves the field null. The load methods then skip
				// the lookup and return null.
				String jsonString = FileUtil.readAssets(context, "area.json");
				areaJSONObject = new JSONObject(jsonString);
			} catch (Exception ioException) {
				areaJSONObject = null;
			}
		}
	}

	/**
	 * Holder idiom: the instance is created when getInstance first touches this class.
	 */
	private static class SchoolDataProviderHolder {
		public static SchoolDataProvider instance = new SchoolDataProvider();

		/**
		 * Replaces the instance without touching the old one's caches, so callers holding the old
		 * reference keep its data.
		 */
		public static void reset() {
			if (null != instance) {
				instance = new SchoolDataProvider();
			}
		}
	}
}
