/*
 * Loads invitation video lists per filter key and caches each key's VideoListData in a map. Every
 * outcome is announced on the default EventBus rather than returned. loadVideoListData either
 * replays a fresh cached list or sends a refresh request; loadVideoListDataMore appends the next
 * chunk, continuing from the last cached video. A list of in-flight keys, with a "more" suffix for
 * load-more, blocks duplicate requests, and each completion or error handler removes its key
 * before posting its event. All state lives in the one instance returned by getInstance.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviationListModel extends VideoListModel {
    /**
     * Cache lifetime in milliseconds: 1000 * 60 * 30 = 1,800,000, which is 30 minutes.
     */
    private static final int REFRESH_INTERVAL_TIME = 1000 * 60 * 30;
    /**
     * Maps a filter key to its loaded list. It is created on the first completed load, so it stays
     * null until then.
     */
    private HashMap<String, VideoListData> cachedVideoList;

    /**
     * Keys with a request in flight: the plain key for a refresh and key + "more" for a load-more,
     * e.g. "all" and "allmore".
     */
    private List<String> loadingStates = new ArrayList<String>();

    private InviationListModel() {
    }

    public static InviationListModel getInstance() {
        return HomeCoursesModelHolder.instance;
    }

    public static void reset() {
        HomeCoursesModelHolder.reset();
    }

    public static final String FILTER_KEY_ALL_COURSES = "all";

    /**
     * Returns null both before any load and for a key that was never loaded.
     */
    public VideoListData getVideoListData(String typeKey) {
        return cachedVideoList != null ? cachedVideoList.get(typeKey) : null;
    }

    public void loadVideoListData(String typeKey, boolean cached) {
        // An empty key loads all courses.
        if (TextUtils.isEmpty(typeKey)) {
            typeKey = FILTER_KEY_ALL_COURSES;
        }
        // Final copy so the anonymous callbacks below can capture the normalised key.
        final String filterKey = typeKey;

        // A refresh is skipped only while a refresh for the same key is running; a pending
        // load-more does not block it.
        if (loadingStates == null || !loadingStates.contains(typeKey)) {

            // The cache shortcut applies only when the cached list holds at least one video.
            if(cachedVideoList != null && cachedVideoList.get(typeKey) != null &&
                    cachedVideoList.get(typeKey).videos != null && cachedVideoList.get(typeKey).videos.size() > 0) {
                // A negative age means the stored time is ahead of the clock, and the check below
                // then treats the entry as stale.
                long offsetTimeMs = System.currentTimeMillis() - cachedVideoList.get(typeKey).getTime();
                // With cached false, a list loaded 10 minutes ago (600,000 ms) is replayed from
                // memory, while one 40 minutes old (2,400,000 ms) is fetched again. Passing true
                // skips this shortcut and goes to the network.
                if (!cached && offsetTimeMs >= 0 && offsetTimeMs <= REFRESH_INTERVAL_TIME) {
                    // Posted to the main handler, so the cache event arrives after this call
                    // returns, as a network response would. No loading key is added on this path.
                    CourserApplication.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onLoadDataFromCacheCompleted(filterKey);
                        }

                    });
                    return;
                }
            }

            Request request = getDataRequest(typeKey, true, new Response.Listener<VideoListData>() {
                @Override
                public void onResponse(VideoListData response) {
                    onLoadDataCompleted(response, filterKey);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onLoadDataError(filterKey, error);
                }
            });
            RequestManager.addRequest(request, this);
            // Marked as in flight after queuing; onLoadDataCompleted or onLoadDataError removes
            // the key again.
            loadingStates.add(typeKey);
        }
    }

    public void loadVideoListDataMore(String typeKey) {
        final String filterKey;
        if (TextUtils.isEmpty(typeKey)) {
            filterKey = FILTER_KEY_ALL_COURSES;
        } else {
            filterKey = typeKey;
        }
        // A load-more waits for both a refresh and another load-more of the same key, because its
        // URL is built from the last cached video.
        if (loadingStates == null || (!loadingStates.contains(filterKey) && !loadingStates.contains(getLoadMoreKey(filterKey)))) {
            Request request = getDataRequest(filterKey, false, new Response.Listener<VideoListData>() {
                @Override
                public void onResponse(VideoListData response) {
                    onLoadDataMoreCompleted(response, filterKey);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onLoadDataMoreError(filterKey, error);
                }
            });
            RequestManager.addRequest(request, this);
            // Tracked under the suffixed key so isLoading and the refresh guard can tell the two
            // kinds of request apart.
            loadingStates.add(getLoadMoreKey(filterKey));
        }
    }

    @Override
    public boolean hasMore() {
        // The base single-list check is fixed at false; per-key answers come from
        // hasMore(typeKey).
        return false;
    }

    public boolean hasMore(String typeKey) {
        VideoListData videoListData = getVideoListData(typeKey);
        // Reports more when nothing is cached or the total is 0. Otherwise a total of 25 with 20
        // held gives true, and 20 of 20 gives false.
        return videoListData == null || videoListData.total == 0 || (videoListData != null && videoListData.total > videoListData.getCurrentSize());
    }

    public boolean isLoading(String typeKey){
        // True when either a refresh or a load-more is in flight for the key.
        return loadingStates != null && loadingStates.size()> 0 && (loadingStates.contains(typeKey) || loadingStates.contains(getLoadMoreKey(typeKey)));
    }

    protected void onLoadDataFromCacheCompleted(String filterKey) {
        EventBus.getDefault().post(LoadDataCompletedEvent.build(filterKey, LoadDataType.LoadFromCache));
    }

    protected void onLoadDataCompleted(VideoListData videoListData, String filterKey) {
        if (videoListData != null) {
            // Stamped on arrival; the cache shortcut measures age from this time.
            videoListData.time = System.currentTimeMillis();
        }

        loadingStates.remove(filterKey);
        if (null == cachedVideoList) {
            cachedVideoList = new HashMap<>();
        }
        // Replaces any earlier list for the key, so a refresh discards pages added by load-more; a
        // null response is stored as null.
        cachedVideoList.put(filterKey, videoListData);

        EventBus.getDefault().post(LoadDataCompletedEvent.build(filterKey, LoadDataType.Refresh));
    }

    protected void onLoadDataError(String filterKey, VolleyError volleyError) {
        loadingStates.remove(filterKey);
        EventBus.getDefault().post(LoadDataErrorEvent.build(filterKey, LoadDataType.Refresh, volleyError));
    }

    protected void onLoadDataMoreCompleted(VideoListData moreVideoListData, String filterKey) {
        loadingStates.remove(getLoadMoreKey(filterKey));

        // Appends to an existing list without re-stamping its time, so a load-more does not extend
        // the cache lifetime.
        VideoListData cachedData = cachedVideoList != null ? cachedVideoList.get(filterKey) : null;
        if(cachedData != null) {
            cachedData.addMore(moreVideoListData);
        } else {
            // With nothing cached for the key, the page becomes the key's list and is stamped like
            // a refresh.
            if (moreVideoListData != null) {
                moreVideoListData.time = System.currentTimeMillis();
            }
            if (null == cachedVideoList) {
                cachedVideoList = new HashMap<>();
            }
            cachedVideoList.put(filterKey, moreVideoListData);
        }
        EventBus.getDefault().post(LoadDataCompletedEvent.build(filterKey, LoadDataType.LoadMore));
    }

    protected void onLoadDataMoreError(String filterKey, VolleyError volleyError) {
        loadingStates.remove(getLoadMoreKey(filterKey));
        EventBus.getDefault().post(LoadDataErrorEvent.build(filterKey, LoadDataType.LoadMore, volleyError));
    }

    @Override
    protected void loadDataFromDB() {
    }

    protected GsonRequest<VideoListData> getDataRequest(String typeKey, boolean refresh, Response.Listener<VideoListData> listener,
                                                        Response.ErrorListener errorListener) {
        return new GsonRequest<VideoListData>(Request.Method.GET, getAPIUrl(typeKey, refresh), VideoListData.class, null, listener, errorListener);
    }

    /**
     * Builds the generic video-list URL from the inherited lastVideoId; getDataRequest in this
     * class calls the two-argument form instead.
     */
    @Override
    protected String getAPIUrl(boolean refresh) {
        StringBuffer buffer = new StringBuffer();
        if (refresh) {
            buffer.append(SignInUser.getInstance().isSignIn()
                    ? String.format(ApiUrls.videoListSidUrl, 10, SignInUser.getInstance().getSessionId())
                    : String.format(ApiUrls.videoListUrl, 10));
        } else {
            buffer.append(SignInUser.getInstance().isSignIn()
                    ? String.format(ApiUrls.videoListLastVidSidUrl, lastVideoId, 10,
                    SignInUser.getInstance().getSessionId())
                    : String.format(ApiUrls.videoListLastVidUrl, lastVideoId, 10));
        }
        return buffer.toString();
    }

    protected String getAPIUrl(String filterType, boolean isRefresh) {
        StringBuffer buffer = new StringBuffer();
        if (isRefresh) {
            buffer.append(String.format(ApiUrls.invitationListUrl, 10));
        } else {
            // Continues from the last video of this key's cached list, found with the inherited
            // getLastItemVideoId.
            int lastItemVideoId = getLastItemVideoId(getVideoListData(filterType));
            buffer.append(String.format(ApiUrls.invitationListLastVidUrl, lastItemVideoId, 10));
        }

        // Any key other than "all" is appended verbatim after "&", so the key itself is the query
        // fragment.
        if (!TextUtils.isEmpty(filterType) && !FILTER_KEY_ALL_COURSES.equals(filterType)) {
            buffer.append("&").append(filterType);
        }
        // The session id is added last, and only for a signed-in user.
        if(SignInUser.getInstance().isSignIn()){
        	buffer.append("&sid="+SignInUser.getInstance().getSessionId());
        }

        return buffer.toString();
    }

    private String getLoadMoreKey(String typeKey) {
        return typeKey + "more";
    }

    private static class HomeCoursesModelHolder {
        public static InviationListModel instance = new InviationListModel();

        public static void reset() {
            if (instance != null) {
                // Swaps in an empty instance without cancelling queued requests, whose callbacks
                // still update the old one.
                instance = new InviationListModel();
            }
        }
    }
}
