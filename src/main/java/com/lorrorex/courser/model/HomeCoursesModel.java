/*
 * Holds the home screen's data in one shared instance and loads it over HTTP with Volley, serving
 * memory or local database copies where it can. Video lists are cached in memory per filter key,
 * and a list of in-flight keys stops duplicate requests. A home-key refresh also saves its hot,
 * new and suggested courses to the database, and a database read can fill that key before the
 * network answers. Banners, entry data, study info and subjects each have their own loading flag,
 * listener pair and completion handler. Most results are announced by posting an event on the
 * default EventBus, and listeners then read the data back through the getters.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.bean.LoadBannerCompletedEvent;
import com.lorrorex.courser.bean.LoadEntryCompletedEvent;
import com.lorrorex.courser.bean.LoadStudyInfoCompletedEvent;
import com.lorrorex.courser.bean.LoadSubjectCompletedEvent;
import com.lorrorex.courser.message.BannerDao;
import com.lorrorex.courser.message.CourseDao;
import com.lorrorex.courser.message.ImageCache;
import com.lorrorex.courser.message.SubjectDao;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.ADData;
import com.lorrorex.courser.model.contact.Banner;
import com.lorrorex.courser.model.contact.BannerData;
import com.lorrorex.courser.model.contact.ContractBase;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.EntryData;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.StudyInfoSummaryData;
import com.lorrorex.courser.model.contact.Subject;
import com.lorrorex.courser.model.contact.SubjectData;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.AppUtils;
import com.lorrorex.courser.util.EntryCheckHelper;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.ThreadPoolManager;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Extends VideoListModel: the per-key video list methods here take the place of the base list
 * flow, and this class overrides its URL builder and database hook.
 */
public class HomeCoursesModel extends VideoListModel {
    /**
     * Key for the home list. getAPIUrl appends it to the list URL as a raw query fragment, and it
     * is the only key whose refresh is saved to and read from the database.
     */
    public static final String FILTER_KEY_HOME = "subject_id=100";
    /**
     * Stands in for an empty filter key so that both share one cache entry and one loading slot;
     * getAPIUrl appends nothing for it.
     */
    public static final String FILTER_KEY_ALL_COURSES = "all";
    /**
     * Values stored in the db_key column to tag which home section a saved course belongs to; the
     * DB_KEY_NAME column is queried with them.
     */
    public static final String DB_KEY_COURSE_HOT = "hot";
    public static final String DB_KEY_COURSE_NEW = "new";
    public static final String DB_KEY_COURSE_SUGGEST = "suggest";
    public static final String DB_KEY_NAME = "db_key";
    /**
     * 1800000 ms is 30 minutes. A non-empty cached list younger than this is served from memory
     * instead of being refetched.
     */
    private static final int REFRESH_INTERVAL_TIME = 1800000;

    /**
     * Keys of requests in flight. A refresh stores the filter key itself and a load-more stores
     * getLoadMoreKey(key), so the two are tracked separately. Entries are added after the request
     * is queued and removed by the matching completion or error handler.
     */
    private List<String> loadingStates = new ArrayList<>();
    /**
     * Created on the first completed load and null until then, so every reader checks it for null
     * first.
     */
    HashMap<String, VideoListData> cachedVideoList;

    /**
     * point_id, sub_point_id, sort, video_type and phase are formatted into every v3 list URL; all
     * five start at zero.
     */
    private int point_id = 0;
    private int sub_point_id = 0;
    private int sort = 0;
    private int video_type;
    private int phase;

    /**
     * Last banner list from the network or the database; null when the server reports none.
     */
    List<Banner> banners;
    /**
     * Filled only by loadEntryFromDB; network entry results travel in their event and are not
     * stored here.
     */
    EntryData entryData;

    /**
     * Replaced only by a response with a success status, so a failed reload keeps the previous
     * summary.
     */
    private StudyInfoSummaryData studyInfoSummaryData;

    /**
     * Private, so instances come only from the holder below.
     */
    private HomeCoursesModel() {
    }

    /**
     * The holder class is initialised on first use, which creates the instance lazily. After reset
     * this returns the replacement object.
     */
    public static HomeCoursesModel getInstance() {
        return HomeCoursesModelHolder.instance;
    }

    public static void reset() {
        HomeCoursesModelHolder.reset();
    }

    private static class HomeCoursesModelHolder {
        public static HomeCoursesModel instance = new HomeCoursesModel();

        /**
         * Swaps in a fresh model with empty caches and cleared flags. Objects still holding the
         * old instance, including callbacks of requests it already queued, keep working on the old
         * one.
         */
        public static void reset() {
            if (instance != null) {
                instance = new HomeCoursesModel();
            }
        }
    }

    /**
     * Empties the map but keeps it. loadingStates is untouched, so a request still in flight will
     * refill its key when it completes.
     */
    public void clearCachedVideoList() {
        if (cachedVideoList != null) {
            cachedVideoList.clear();
        }
    }

    /**
     * Plain list variant: delegates with isHomeData false.
     */
    public boolean updatedCourseWatchCount(int videoId, int watchCount, String filterKey) {
        return updatedCourseWatchCount(false, videoId, watchCount, filterKey);
    }

    /**
     * Applies the new count to every cached list, not only the one under filterKey, so all lists
     * showing the video stay in step. The result is true only when the list under filterKey
     * changed. Example: the video is cached under "all" and the home key, and filterKey is "all":
     * both lists are updated and true is returned. Any exception during the walk is swallowed and
     * the result so far is returned.
     */
    public boolean updatedCourseWatchCount(boolean isHomeData, int videoId, int watchCount, String filterKey) {
        boolean ret = false;
        if (cachedVideoList != null) {
            try {
                Set<String> keys = cachedVideoList.keySet();
                for (String key : keys) {
                    VideoListData videoListData = cachedVideoList.get(key);
                    if (videoListData != null) {
                        // Home data goes through the home-specific update method and other lists
                        // through the plain one.
                        boolean temp = (isHomeData ? videoListData.updateHomeWatchCount(videoId, watchCount) : videoListData.updateWatchCount(videoId, watchCount));
                        if (temp) {
                            if (key.equals(filterKey)) {
                                ret = true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }

        return ret;
    }

    /**
     * Null when nothing has loaded yet or when the key has no entry.
     */
    public VideoListData getVideoListData(String filterKey) {
        if (cachedVideoList != null) {
            return cachedVideoList.get(filterKey);
        }

        return null;
    }

    /**
     * Non-forced refresh, so a fresh cached list is reused.
     */
    public void loadVideoListData(String filterKey) {
        loadVideoListData(filterKey, false);
    }

    /**
     * An empty key loads all courses. Does nothing while a refresh for the same key is in flight. A
     * fresh, non-empty cache entry is served unless force is true.
     */
    public void loadVideoListData(String filterKey, boolean force) {
        // Normalised before any lookup, so the empty key and FILTER_KEY_ALL_COURSES hit the same
        // cache entry and loading slot.
        if (TextUtils.isEmpty(filterKey)) {
            filterKey = FILTER_KEY_ALL_COURSES;
        }
        // Final copy for use inside the anonymous listeners.
        final String tempFilterKey = filterKey;
        // A second call for a key whose refresh is still pending does nothing and posts no event.
        if (loadingStates == null || !loadingStates.contains(filterKey)) {
            boolean needRefresh = true;
            if (cachedVideoList != null) {
                VideoListData temp = cachedVideoList.get(filterKey);
                // Only a non-empty list counts as cached. An entry with no videos falls through to
                // a network request.
                if (temp != null && temp.videos != null && temp.videos.size() > 0) {
                    // Age of the cached list. Example: cached ten minutes ago gives 600000, which
                    // is within 1800000, so the cache is served. A negative age, as when the clock
                    // moved back, is treated as stale.
                    long delTime = System.currentTimeMillis() - cachedVideoList.get(filterKey).getTime();
                    if (!force && delTime >= 0 && delTime <= REFRESH_INTERVAL_TIME) {
                        // The cache event is posted through the main handler, so it reaches
                        // listeners asynchronously on the main thread, as network results do.
                        CourserApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadDataFromCacheCompleted(tempFilterKey);
                            }
                        });
                        return;
                    }
                    // A stale but non-empty list is still on hand to show, so the database is not
                    // read. The network request is still sent below.
                    needRefresh = false;
                }
            }

            // Only the home key has a database copy, and it is read only when memory holds nothing
            // usable. The read runs alongside the network request below.
            if (FILTER_KEY_HOME.equals(filterKey) && needRefresh) {
                loadHomeVideoDataFromDB();
            }

            RequestManager.addRequest(getDataRequest(tempFilterKey, true, new Response.Listener<VideoListData>() {

                @Override
                public void onResponse(VideoListData result) {
                    onLoadDataCompleted(result, tempFilterKey);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onLoadDataError(tempFilterKey, error);
                }
            }), HomeCoursesModel.this);
            // Marked after queuing; onLoadDataCompleted or onLoadDataError removes it.
            loadingStates.add(filterKey);
        }
    }

    /**
     * Appends the next page for a key. The call is ignored while either a refresh or a load-more
     * for the same key is pending, so a page is never appended to a list that is being replaced.
     */
    public void loadVideoListDataMore(String filterKey) {
        final String tempFilterKey;
        if (TextUtils.isEmpty(filterKey)) {
            tempFilterKey = FILTER_KEY_ALL_COURSES;
        } else {
            tempFilterKey = filterKey;
        }

        if (loadingStates == null || !(loadingStates.contains(tempFilterKey) || loadingStates.contains(getLoadMoreKey(tempFilterKey)))) {
            // isRefresh false makes getAPIUrl use the id of the last cached video as the cursor.
            RequestManager.addRequest(getDataRequest(tempFilterKey, false, new Response.Listener<VideoListData>() {

                @Override
                public void onResponse(VideoListData result) {
                    onLoadDataMoreCompleted(result, tempFilterKey);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    onLoadDataMoreError(tempFilterKey, error);
                }
            }), this);

            loadingStates.add(getLoadMoreKey(tempFilterKey));
        }
    }

    /**
     * Always false; callers use the per-key overload below.
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    /**
     * True when nothing is cached or total is 0, otherwise while total exceeds the number loaded.
     * Example: total 25 with 20 loaded gives true; with 25 loaded it gives false.
     */
    public boolean hasMore(String filterKey) {
        VideoListData videoListData = getVideoListData(filterKey);
        return videoListData == null || videoListData.total == 0 || (videoListData != null && videoListData.total > videoListData.getCurrentSize());
    }

    /**
     * True while either a refresh or a load-more for the key is pending.
     */
    public boolean isLoading(String filterKey) {
        return loadingStates != null && loadingStates.size() > 0 && (loadingStates.contains(filterKey) || loadingStates.contains(getLoadMoreKey(filterKey)));
    }

    /**
     * The data is already in cachedVideoList; the event tells listeners to read it from there.
     */
    protected void onLoadDataFromCacheCompleted(String filterKey) {
        EventBus.getDefault().post(LoadDataCompletedEvent.build(filterKey, LoadDataType.LoadFromCache));
    }

    /**
     * Time-stamps the result so the freshness check in loadVideoListData counts from now. The
     * previous entry is replaced whole; a null result is stored as is, and the key then reads as
     * uncached.
     */
    protected void onLoadDataCompleted(VideoListData result, String filterKey) {
        if (result != null) {
            result.time = System.currentTimeMillis();
        }
        // Cleared before the event is posted, so listeners already see isLoading false.
        loadingStates.remove(filterKey);

        if (cachedVideoList == null) {
            cachedVideoList = new HashMap<String, VideoListData>();
        }

        cachedVideoList.put(filterKey, result);

        // The home key's sections are also written to the database on a worker thread.
        if (FILTER_KEY_HOME.equals(filterKey)) {
            cacheHomeVideoDataIntoDB(result);
        }

        EventBus.getDefault().post(LoadDataCompletedEvent.build(filterKey, LoadDataType.Refresh));
    }

    /**
     * The cached list is left as it was; only the loading mark is cleared before the failure
     * event.
     */
    protected void onLoadDataError(String filterKey, VolleyError error) {
        loadingStates.remove(filterKey);

        EventBus.getDefault().post(LoadDataErrorEvent.build(filterKey, LoadDataType.Refresh, error));
    }

    /**
     * With a list already cached, the page is appended through addMore and the list's time is not
     * renewed, so freshness still counts from the last refresh. With nothing cached, the page
     * becomes a new, time-stamped entry.
     */
    protected void onLoadDataMoreCompleted(VideoListData result, String filterKey) {
        loadingStates.remove(getLoadMoreKey(filterKey));

        VideoListData temp = null;
        if (cachedVideoList != null) {
            temp = cachedVideoList.get(filterKey);
        }
        if (temp != null) {
            temp.addMore(result);
        } else {
            if (result != null) {
                result.time = System.currentTimeMillis();
            }
            if (cachedVideoList == null) {
                cachedVideoList = new HashMap<String, VideoListData>();
            }
            cachedVideoList.put(filterKey, result);
        }

        EventBus.getDefault().post(LoadDataCompletedEvent.build(filterKey, LoadDataType.LoadMore));
    }

    protected void onLoadDataMoreError(String filterKey, VolleyError error) {
        loadingStates.remove(getLoadMoreKey(filterKey));

        EventBus.getDefault().post(LoadDataErrorEvent.build(filterKey, LoadDataType.LoadMore, error));
    }

    /**
     * GET request whose body GsonRequest parses into VideoListData; the URL depends on filterKey
     * and whether this is a refresh.
     */
    protected GsonRequest<VideoListData> getDataRequest(String filterKey, boolean isRefresh, Response.Listener<VideoListData> listener, Response.ErrorListener errorListener) {
        GsonRequest<VideoListData> req = new GsonRequest<VideoListData>(Request.Method.GET, getAPIUrl(filterKey, isRefresh), VideoListData.class, null, listener, errorListener);
        return req;
    }

    /**
     * Picks one of four templates: signed in or not, crossed with refresh or load-more. The
     * session id is included only when signed in, and load-more adds the last cached video id as a
     * cursor. Every template also gets the fixed 10 and the five filter fields. Example: the home
     * key ends up with "&subject_id=100" appended after the template.
     */
    protected String getAPIUrl(String filterKey, boolean isRefresh) {
        int lastVideoId;
        StringBuffer urlBuffer = new StringBuffer();
        if (isRefresh) {
            if (SignInUser.getInstance().isSignIn()) {
                // url带上登录信息
                urlBuffer.append(String.format(ApiUrls.videoListV3SidUrl, 10,
                        SignInUser.getInstance().getSessionId(), point_id, sub_point_id, phase, video_type, sort));
            } else {
                urlBuffer.append(String
                        .format(ApiUrls.videoListV3Url, 10, point_id, sub_point_id, phase, video_type, sort));
            }
        } else {
            // The cursor comes from the list cached under this key.
            VideoListData videoListData = getVideoListData(filterKey);
            lastVideoId = getLastItemVideoId(videoListData);
            if (SignInUser.getInstance().isSignIn()) {
                // url带上登录信息
                urlBuffer.append(String
                        .format(ApiUrls.videoListV3LastVidSidUrl, lastVideoId, 10,
                                SignInUser.getInstance()
                                        .getSessionId(), point_id, sub_point_id, phase, video_type, sort));
            } else {
                urlBuffer.append(String
                        .format(ApiUrls.videoListV3LastVidUrl, lastVideoId, 10, point_id, sub_point_id, phase,
                                video_type, sort));
            }
        }

        // Filter keys are query fragments appended verbatim; the empty key and
        // FILTER_KEY_ALL_COURSES add nothing.
        if (!TextUtils.isEmpty(filterKey) && !FILTER_KEY_ALL_COURSES.equals(filterKey)) {
            urlBuffer.append("&").append(filterKey);
        }
        return urlBuffer.toString();
    }

    /**
     * Rebuilds the home list from the three saved sections on a worker thread. It hands the list
     * to onLoadDataCompleted on the main thread only if at least one section has rows and the home
     * key is still empty in memory.
     */
    protected void loadHomeVideoDataFromDB() {
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (cachedVideoList == null || cachedVideoList.get(FILTER_KEY_HOME) == null) {
                        CourseDao dao = new CourseDao(CourserApplication.getAppContext());

                        VideoListData videoListData = new VideoListData();
                        videoListData.setHotCourses(dao.queryByField(DB_KEY_NAME, DB_KEY_COURSE_HOT));
                        videoListData.setNewCourses(dao.queryByField(DB_KEY_NAME, DB_KEY_COURSE_NEW));
                        videoListData.setSuggestCourses(dao.queryByField(DB_KEY_NAME, DB_KEY_COURSE_SUGGEST));

                        // With all three sections empty there is nothing to show, so nothing is
                        // posted.
                        if (videoListData.getHotCourseSize() > 0 || videoListData.getNewCourseSize() > 0 || videoListData.getSuggestCourseSize() > 0) {
                            get(videoListData);
                        }
                    }
                } catch (SQLException e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            }

            // Moves delivery to the main thread, where the network handlers also run.
            private void get(final VideoListData videoListData) {
                CourserApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because the network result may have
                        // arrived while the database was being read. A network result always wins
                        // over the saved copy.
                        if (cachedVideoList == null || cachedVideoList.get(FILTER_KEY_HOME) == null) {
                            onLoadDataCompleted(videoListData, FILTER_KEY_HOME);
                        }
                    }
                });
            }
        });
    }

    /**
     * For each saved course, removes the cover from the image cache and then the row itself; null
     * entries are skipped. Exceptions propagate, so the caller abandons its remaining steps.
     */
    final void deleteOldCourse(List<Course> oldHots, CourseDao dao, ImageCache imageCache) throws Exception {
        for (Course course : oldHots) {
            if (course != null && course.video_cover != null) {
                // 删除视频封面缓存
                imageCache.delete(course.video_cover);
            }
            if (course != null) {
                dao.delete(course);
            }
        }
    }

    /**
     * Caches each course's cover, tags the course with its section key and inserts it. A null
     * entry ends the loop, so courses after it in the list are not saved.
     */
    final void saveLatestCourse(
            List<Course> hotCourses, CourseDao dao, ImageCache imageCache, String key) throws Exception {
        for (Course course : hotCourses) {
            if (course == null) {
                break;
            }

            if (course != null && course.video_cover != null) {
                // 添加视频封面缓存
                imageCache.save(course.video_cover);
            }

            // This sets db_key on the same Course objects that the in-memory list holds.
            course.db_key = key;
            dao.insert(course);
        }
    }

    /**
     * Runs only when at least one section has courses, so an empty response never wipes the saved
     * copy. All three saved sections are deleted first; a section absent from the new data
     * therefore ends up empty in the database. Old rows are deleted before the insert, so the
     * section queries return only old rows. Any exception stops the work partway and is printed
     * only in debug builds.
     */
    protected void cacheHomeVideoDataIntoDB(final VideoListData videoListData) {
        if (videoListData != null && (videoListData.getHotCourseSize() > 0 || videoListData.getNewCourseSize() > 0 || videoListData.getSuggestCourseSize() > 0)) {
            ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        CourseDao dao = new CourseDao(CourserApplication.getAppContext());
                        ImageCache imageCache = new ImageCache(CourserApplication.getAppContext());

                        // 删除就数据
                        List<Course> oldHots = dao.queryByField(DB_KEY_NAME, DB_KEY_COURSE_HOT);
                        deleteOldCourse(oldHots, dao, imageCache);
                        List<Course> oldNews = dao.queryByField(DB_KEY_NAME, DB_KEY_COURSE_NEW);
                        deleteOldCourse(oldNews, dao, imageCache);
                        List<Course> oldSuggests = dao.queryByField(DB_KEY_NAME, DB_KEY_COURSE_SUGGEST);
                        deleteOldCourse(oldSuggests, dao, imageCache);

                        if (videoListData != null) {
                            if (videoListData.getHotCourseSize() > 0) {
                                List<Course> hotCourses = videoListData.getHotCourses();
                                saveLatestCourse(hotCourses, dao, imageCache, DB_KEY_COURSE_HOT);
                            }

                            if (videoListData.getNewCourseSize() > 0) {
                                List<Course> newCourses = videoListData.getNewCourses();
                                saveLatestCourse(newCourses, dao, imageCache, DB_KEY_COURSE_NEW);
                            }

                            if (videoListData.getSuggestCourseSize() > 0) {
                                List<Course> newCourses = videoListData.getSuggestCourses();
                                saveLatestCourse(newCourses, dao, imageCache, DB_KEY_COURSE_SUGGEST);
                            }
                        }
                    } catch (Exception e) {
                        if (MyLogger.isDebug) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Slot name for a load-more in loadingStates, e.g. "all" becomes "allmore".
     */
    private String getLoadMoreKey(String filterKey) {
        return filterKey + "more";
    }

    /**
     * Left empty; the home list's database copy is handled by loadHomeVideoDataFromDB instead.
     */
    @Override
    protected void loadDataFromDB() {
    }

    /**
     * A single flag prevents overlapping banner requests; both the success and the error handler
     * clear it.
     */
    public void loadBannerData() {
        if (!isLoadingBanner) {
            isLoadingBanner = true;
            RequestManager.addRequest(getBannerRequest(loadBannerListener, loadBannerErrorListener), this);
        }
    }
    /**
     * Converts the ad response to banner form before the shared completion handler runs.
     */
    private Response.Listener<ADData> loadBannerListener = new Response.Listener<ADData>() {

        @Override
        public void onResponse(ADData result) {
            BannerData bannerData = adDataToBanner(result);
            onLoadBannerCompleted(bannerData);
        }
    };

    /**
     * Copies rpco, msg and tssr, then maps each non-null resource to a Banner: ruri becomes the
     * cover url, rsid the id, furi the forward target, and title is copied. When no resources come
     * back, banners keeps the value BannerData gives it by default.
     */
    final BannerData adDataToBanner(ADData result) {

        BannerData newData = new BannerData();

        newData.rpco = result.rpco;
        newData.msg = result.msg;
        newData.tssr = result.tssr;
        List<ADData.Ress> ress = result.getAllRess();

        if (ress != null && ress.size() > 0) {
            List<Banner> newBanners = new ArrayList<>();
            Banner newBanner;
            ImageInfo cover;
            for (int i = 0; i < ress.size(); i++) {
                ADData.Ress r = ress.get(i);

                if (r != null) {
                    newBanner = new Banner();
                    cover = new ImageInfo();
                    cover.url = r.ruri;
                    newBanner.cover = cover;
                    newBanner.id = r.rsid;
                    newBanner.title = r.title;
                    newBanner.forward = r.furi;
                    newBanners.add(newBanner);
                }
            }

            // Assigned only when at least one resource was non-null.
            if (newBanners != null && newBanners.size() > 0) {
                newData.banners = newBanners;
            }
        }

        return newData;
    }

    private Response.ErrorListener loadBannerErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadBannerError(error);
        }
    };

    private boolean isLoadingBanner;

    /**
     * Serves banners already in memory with a LoadFromCache event. Otherwise it falls back to the
     * database, which posts nothing when there are no saved rows.
     */
    public void loadBannerFromCache() {
        if (banners != null && banners.size() > 0) {
            LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(true, LoadDataType.LoadFromCache);
            // eventKey comes from the base model and lets listeners tell this model's events
            // apart.
            event.setEventKey(eventKey);
            EventBus.getDefault().post(event);
        } else {
            loadBannerFromDB();
        }
    }

    public List<Banner> getBanners() {
        return banners;
    }

    protected GsonRequest<ADData> getBannerRequest(Response.Listener<ADData> listener, Response.ErrorListener errorListener) {
        GsonRequest<ADData> req = new GsonRequest<ADData>(Request.Method.GET, getBannerAPIUrl(), ADData.class, null, listener, errorListener);
        return req;
    }

    /**
     * With rpco 404, memory and the saved rows are cleared. A non-empty banner list replaces
     * memory and is rewritten to the database. A success response with no banners clears memory.
     * In every case a success Refresh event is posted with the result. This also runs for database
     * copies from loadBannerFromDB, which are then written back.
     */
    protected void onLoadBannerCompleted(BannerData result) {
        // 404的错误码说明用户没有banner数据了
        if(result.rpco==404){
            banners = null;
            cleanBannerIntoDB();
        }
        if (result != null && result.getBanners() != null && result.getBanners().size() > 0) {
            this.banners = result.getBanners();
            cacheBannerIntoDB();
        } else if (result != null&&result.isSeccuss()) {
            banners = null;
            cacheBannerIntoDB();
        }

        // Cleared before the event, so a listener can start another load at once.
        isLoadingBanner = false;

        LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(true, LoadDataType.Refresh, result);
        event.setEventKey(eventKey);
        EventBus.getDefault().post(event);


    }

    /**
     * Memory and the database keep their banners; only a failure event goes out.
     */
    protected void onLoadBannerError(Exception error) {
        isLoadingBanner = false;
        LoadBannerCompletedEvent event = LoadBannerCompletedEvent.build(false, LoadDataType.Refresh);
        event.setEventKey(eventKey);
        EventBus.getDefault().post(event);
    }

    /**
     * Reads saved banners on a worker thread. They reach onLoadBannerCompleted on the main thread
     * only if memory is still empty, so a network result fetched meanwhile is not overwritten.
     * Nothing is posted when the table is empty or the query fails.
     */
    protected void loadBannerFromDB() {
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                try {
                    BannerDao dao = new BannerDao(CourserApplication.getAppContext());
                    List<Banner> tempBanners = dao.queryAll();

                    if (tempBanners != null && tempBanners.size() > 0) {
                        if (MyLogger.isDebug) {
                            MyLogger.d("DB", "banner size== " + tempBanners.size());
                        }
                        CourserApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (banners == null || banners.size() == 0) {
                                    BannerData dbData = new BannerData();
                                    dbData.banners = tempBanners;
                                    onLoadBannerCompleted(dbData);
                                }
                            }
                        });
                    }
                } catch (SQLException e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Deletes every saved banner row together with its cached cover image, on a worker thread.
     */
    protected void cleanBannerIntoDB(){
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                try {
                    BannerDao dao = new BannerDao(CourserApplication.getAppContext());
                    ImageCache imageCache = new ImageCache(CourserApplication.getAppContext());
                    List<Banner> banners;
                    banners = dao.queryAll();
                    if (banners != null) {
                        for (Banner banner : banners) {
                            if (banner != null && banner.cover != null) {
                                imageCache.delete(banner.cover);
                            }
                            if (banner != null) {
                                dao.delete(banner);
                            }
                        }
                    }
                } catch (Exception ex) {
                    if (MyLogger.isDebug) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Takes a copy of the list on the calling thread, so later changes to banners do not affect
     * the write. The worker deletes all saved rows and their images before inserting the new ones,
     * so the table holds only the latest list.
     */
    protected void cacheBannerIntoDB() {
        if (banners != null && banners.size() > 0) {
            final List<Banner> cacheBanners = new ArrayList<Banner>(banners);

            ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        BannerDao dao = new BannerDao(CourserApplication.getAppContext());
                        ImageCache imageCache = new ImageCache(CourserApplication.getAppContext());
                        List<Banner> banners;
                        banners = dao.queryAll();
                        if (banners != null) {

                            for (Banner banner : banners) {
                                if (banner != null && banner.cover != null) {
                                    // 删除图片缓存
                                    imageCache.delete(banner.cover);
                                }
                                if (banner != null) {
                                    dao.delete(banner);
                                }
                            }
                        }

                        // 清空就数据后，插入新的数据
                        for (Banner banner : cacheBanners) {
                            if (banner != null && banner.cover != null) {
                                // 添加图片缓存
                                imageCache.save(banner.cover);
                            }
                            dao.insert(banner);
                        }
                    } catch (Exception ex) {
                        if (MyLogger.isDebug) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }



    /**
     * One request at a time; both handlers clear the flag.
     */
    public void loadEntryData() {
        if (!isLoadingEntry) {
            isLoadingEntry = true;
            RequestManager.addRequest(getEntryRequest(loadEntryListener, loadEntryErrorListener), this);
        }
    }

    private Response.Listener<EntryData> loadEntryListener = new Response.Listener<EntryData>() {

        @Override
        public void onResponse(EntryData result) {
            onLoadEntryCompleted(result);
        }
    };

    private Response.ErrorListener loadEntryErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadEntryError(error);
        }
    };

    private boolean isLoadingEntry;

    /**
     * Always reads the database; memory is not consulted first.
     */
    public void loadEntryDataFromCache(){
       loadEntryFromDB();
    }

    public EntryData getEntryData() {
        return entryData;
    }

    /**
     * Assigns entryData on the worker thread, then posts a success LoadFromCache event on the main
     * thread whether or not anything was found.
     */
    protected void loadEntryFromDB(){
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                entryData = EntryCheckHelper.getInstence().getDBEntryInfo();
                CourserApplication.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(LoadEntryCompletedEvent.build(true, LoadDataType.LoadFromCache));
                    }
                });
            }
        });
    }
    protected GsonRequest<EntryData> getEntryRequest(Response.Listener<EntryData> listener, Response.ErrorListener errorListener) {
        GsonRequest<EntryData> req = new GsonRequest<EntryData>(Request.Method.GET, getEntryAPIUrl(), EntryData.class, null, listener, errorListener);
        return req;
    }

    /**
     * The result is not stored; it travels only in the event. An empty or null result posts
     * nothing, and listeners hear of it only because the flag is cleared.
     */
    protected void onLoadEntryCompleted(EntryData result) {
        if (result != null && result.getEntries() != null && result.getEntries().size() > 0) {
            CourserApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(LoadEntryCompletedEvent.build(true, LoadDataType.Refresh, result));
                }
            });
        }

        isLoadingEntry = false;


    }

    /**
     * Only the flag is reset; no event is posted for an entry failure.
     */
    protected void onLoadEntryError(Exception error) {
        isLoadingEntry = false;
    }

    /**
     * Base-class URL builder using the older list templates and the inherited lastVideoId, with no
     * filter fields. The requests built in this class use the two-argument version above.
     */
    @Override
    protected String getAPIUrl(boolean isRefresh) {
        StringBuffer urlBuffer = new StringBuffer();
        if (isRefresh) {
            urlBuffer.append(SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.videoListSidUrl, 10,
                    SignInUser.getInstance().getSessionId()) : String.format(ApiUrls.videoListUrl, 10));
        } else {
            urlBuffer.append(SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.videoListLastVidSidUrl, lastVideoId,
                    10, SignInUser.getInstance().getSessionId()) : String.format(ApiUrls.videoListLastVidUrl, lastVideoId,
                    10));
        }
        return urlBuffer.toString();
    }

    /**
     * Also records an analytics event each time a banner request URL is built.
     */
    protected String getBannerAPIUrl() {
        CourserApplication.getAnalytics().onEvent("Bannner");
        return ApiUrls.adUrl;
    }

    protected String getEntryAPIUrl() {
        return ApiUrls.layoutEntryUrl;
    }

    protected String getFilterAPIUrl() {
        return ApiUrls.filtersUrl;
    }

    public StudyInfoSummaryData getStudyInfoData() {
        return studyInfoSummaryData;
    }

    private boolean isLoadingStudyInfo;

    /**
     * One study info request at a time; both handlers clear the flag.
     */
    public void loadStudyInfoData() {
        if (!isLoadingStudyInfo) {
            isLoadingStudyInfo = true;
            RequestManager.addRequest(getStudyInfoRequest(loadStudyInfoListener, loadStudyInfoErrorListener), this);
        }
    }

    private Response.Listener<StudyInfoSummaryData> loadStudyInfoListener = new Response.Listener<StudyInfoSummaryData>() {

        @Override
        public void onResponse(StudyInfoSummaryData result) {
            onLoadStudyInfoCompleted(result);
        }
    };

    private Response.ErrorListener loadStudyInfoErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadStudyInfoError(error);
        }
    };



    /**
     * The flag is cleared first. A non-success status posts a failure event and leaves the
     * previous summary in place.
     */
    protected void onLoadStudyInfoCompleted(StudyInfoSummaryData result) {
        isLoadingStudyInfo = false;
        if (result.status != ContractBase.STATUS_SUCCESS) {
            // 状态非正常
            EventBus.getDefault().post(LoadStudyInfoCompletedEvent.build(false, LoadDataType.Refresh));
        } else {
            this.studyInfoSummaryData = result;
            EventBus.getDefault().post(LoadStudyInfoCompletedEvent.build(true, LoadDataType.Refresh, result));
        }
    }

    protected void onLoadStudyInfoError(Exception error) {
        isLoadingStudyInfo = false;
        EventBus.getDefault().post(LoadStudyInfoCompletedEvent.build(false, LoadDataType.Refresh));
    }

    protected GsonRequest<StudyInfoSummaryData> getStudyInfoRequest(Response.Listener<StudyInfoSummaryData> listener,
                                                                                  Response.ErrorListener errorListener) {

        GsonRequest<StudyInfoSummaryData> req = new GsonRequest<StudyInfoSummaryData>(Request.Method.GET,
                getStudyInfoAPIUrl(), StudyInfoSummaryData.class, null, listener, errorListener);
        return req;
    }

    /**
     * The session id is always formatted in, whatever the sign-in state.
     */
    protected String getStudyInfoAPIUrl() {
        return String.format(ApiUrls.campusOutlineUrl, SignInUser.getInstance().getSessionId());
    }


    /**
     * Clones of the previous server response, kept so the next response can be compared with it
     * for changed new-arrival flags.
     */
    private List<Subject> origSubjects; //原始数据
    private List<Subject> serverSubjects; // 服务器数据
    public List<Subject> subjects; //过滤后，用来显示的科目列表数据
    public List<Subject> dbSubjects; // 本地数据库的科目数据。

    /**
     * One subject request at a time; both handlers clear the flag.
     */
    public void loadSubjectData() {
        if(!isLoadingSubject){
            isLoadingSubject = true;
            RequestManager.addRequest(getSubjectRequest(loadSubjectListener, loadSubjectErrorListener),
                    this);
        }
    }

    public List<Subject> getSubjects() {
        return subjects;
    }

    /**
     * Starts from the saved tab order, keeps only subjects the server still lists (by equals) and
     * appends new server subjects at the end; with no saved order, the server order is used. The
     * user's chosen subject ids are then moved to the second place and new-arrival flags are
     * copied from the server. Example: saved [A,B,C], server [B,C,D], chosen D's id gives [B,C]
     * then [B,C,D] then [B,D,C]. The result is saved as both dbSubjects and subjects.
     */
    public void sortSubjects(){
        List<Subject> modulesOrderBySubjects = null;
        if(subjects != null){
            // This is the dbSubjects list itself, so the retainAll and addAll below change it in
            // place.
            modulesOrderBySubjects = this.dbSubjects;

                /*
                modulesOrderBySubjects保留在subjects和modules中都存在的模块，并按照modulesOrderBySubjects中的顺序
                重新排列结果存入modulesOrderBySubjects
                 */
            if (this.dbSubjects == null || this.dbSubjects.size() == 0) {
                // The same list object as subjects, not a copy.
                modulesOrderBySubjects = subjects;
            } else {
                modulesOrderBySubjects.retainAll(subjects);
                    /*
                    处理modulesOrderBySubjects中新加入的模块
                    若dbSubjects中有删除的模块，subjects中没有，则subjects.removeAll(this.dbSubjects)不删除它
                    保证dbSubjects中不会有服务器删除的模块
                     */
                subjects.removeAll(dbSubjects);
                if(subjects != null && subjects.size() != 0) {
                    modulesOrderBySubjects.addAll((subjects));
                }
            }

                /*
                用户选定的科目移到列表的第二个位置
                 */
            String numberOfThreeSubjects = SignInUser.getInstance().getUserThreeSubjects();
            List<Subject> addOntoModulesOrderBySubjects = new ArrayList<Subject>();
            if (numberOfThreeSubjects != null) {
                // Ids are separated by commas. Empty pieces are skipped, and a piece that fails to
                // parse throws inside the try and is ignored.
                String[] threeModules = numberOfThreeSubjects.split(",");
                for (String s : threeModules) {
                    if (s.length() != 0) {
                        for (Subject subject : modulesOrderBySubjects) {
                            try {
                                if (subject.getSubjectId() == Integer.parseInt(s)) {
                                    addOntoModulesOrderBySubjects.add(subject);
                                }
                            } catch (Exception e) {
                                //nothing to do
                            }
                        }
                    }
                }

                // The choice is consumed, so later sorts keep the order the user already has.
                SignInUser.getInstance().setUserThreeSubjects(null);
            }

            // Needs at least two entries for the second place to exist. removeAll followed by an
            // insert at index 1 leaves the first entry where it was.
            if (modulesOrderBySubjects != null && modulesOrderBySubjects.size() > 1 && addOntoModulesOrderBySubjects != null && addOntoModulesOrderBySubjects.size() != 0) {
                modulesOrderBySubjects.removeAll(addOntoModulesOrderBySubjects);
                modulesOrderBySubjects.addAll(1, addOntoModulesOrderBySubjects);
            }


            // 更新小红点
            Subject orig;
            Subject server;
            // When AppUtils.compare accepts the previous and new server lists, only flags that
            // changed between them are copied, pairing the two lists by index; otherwise every
            // server flag is copied onto the subject with the same id.
            if(origSubjects != null && serverSubjects != null && AppUtils.compare(origSubjects, serverSubjects)){
                for(int i = 0; i < origSubjects.size(); i++){
                    orig = origSubjects.get(i);
                    server = serverSubjects.get(i);
                    if (orig.hasNewComing() != server.hasNewComing() && modulesOrderBySubjects != null) {
                        for (Subject subject : modulesOrderBySubjects) {
                            if (subject.getSubjectId() == serverSubjects.get(i).getSubjectId()) {
                                subject.setNewComing(serverSubjects.get(i).hasNewComing());
                            }
                        }
                    }
                }
            }else if (serverSubjects != null) {
                for(Subject serverSubject : serverSubjects){
                    if (modulesOrderBySubjects != null) {
                        for (Subject subject : modulesOrderBySubjects) {
                            if (subject.getSubjectId() == serverSubject.getSubjectId()) {
                                subject.setNewComing(serverSubject.hasNewComing());
                            }
                        }
                    }
                }
            }
            // Must be set before cacheSubjectIntoDB, which reads the field.
            this.dbSubjects = modulesOrderBySubjects;
            cacheSubjectIntoDB();
            // subjects and dbSubjects now refer to the same list.
            this.subjects = this.dbSubjects;
        }
    }

    public void setDBSubjects(List<Subject> dbSubjects){
        this.dbSubjects = dbSubjects;
    }

    public void setSubjects(List<Subject> subject){
        this.subjects = subject;
    }

    /**
     * With subjects null, the next loadSubjectFromDB fills it from the saved rows again.
     */
    public void clearSubjects() {
        subjects = null;
    }

    /**
     * Reads saved subjects on a worker thread. When rows exist, it fills the lists on the main
     * thread if nothing is shown yet and posts a LoadFromCache event either way. Nothing is posted
     * when the table is empty or the query fails.
     */
    public void loadSubjectFromDB() {
        ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
            @Override
            public void run() {
                try {
                    SubjectDao dao = new SubjectDao(CourserApplication.getAppContext());
                    List<Subject> temp = dao.queryAll();

                    if (temp != null && temp.size() > 0) {
                        if (MyLogger.isDebug) {
                            MyLogger.d("DB", "subject size== " + temp.size());
                        }
                        CourserApplication.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The saved tabs show until the server's list arrives, and keep their order in it.
                                if (subjects == null) {
                                    dbSubjects = temp;
                                    // A separate copy, so edits to the displayed list leave the
                                    // saved order alone.
                                    subjects = new ArrayList<Subject>(temp);
                                }
                                EventBus.getDefault().post(LoadSubjectCompletedEvent.build(true, LoadDataType.LoadFromCache));
                            }
                        });

                    }
                } catch (SQLException e) {
                    if (MyLogger.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rewrites the subject table from dbSubjects on a worker thread. The size is checked again on
     * the worker, because the field may have changed since the call.
     */
    public void cacheSubjectIntoDB() {
        if (dbSubjects != null && dbSubjects.size() > 0) {
            ThreadPoolManager.getInstance().addAsyncTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dbSubjects == null || dbSubjects.size() <= 0) {
                            return;
                        }
                        SubjectDao dao = new SubjectDao(CourserApplication.getAppContext());
                        // The table is cleared first, so it ends up holding only the current
                        // order.
                        dao.deleteAll();
                        List<Subject> alreadyExist;
                        // 清空表数据后，插入新的数据
                        for (Subject subject : new ArrayList<Subject>(dbSubjects)) {
                            // A subject id already inserted in this pass is skipped, so each id is
                            // stored once. Example: ids [1,2,1] give rows for 1 and 2.
                            alreadyExist = dao.query(new String[]{"video_subject_id"}, new String[]{subject.getSubjectId() + ""}, "id", false);
                            if (alreadyExist != null && alreadyExist.size() == 0) {
                                dao.insert(subject);
                            }
                        }
                    } catch (Exception ex) {
                        if (MyLogger.isDebug) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    protected GsonRequest<SubjectData> getSubjectRequest(Response.Listener<SubjectData> listener,
                                                         Response.ErrorListener errorListener) {

        GsonRequest<SubjectData> req = new GsonRequest<SubjectData>(Request.Method.GET, getSubjectAPIUrl(),
                SubjectData.class, null, listener, errorListener);
        return req;
    }
    private boolean isLoadingSubject;

    private Response.Listener<SubjectData> loadSubjectListener = new Response.Listener<SubjectData>() {

        @Override
        public void onResponse(SubjectData result) {
            onLoadSubjectCompleted(result);
        }
    };

    private Response.ErrorListener loadSubjectErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            onLoadSubjectError(error);
        }
    };

    /**
     * A null or empty response leaves every list unchanged but still posts a success Refresh event
     * with the result. Otherwise subjects is rebuilt from clones of the server list, and server
     * fields are copied onto saved entries with the same video_subject_id so the saved order shows
     * fresh names and images. sortSubjects then runs, and only after it the server list is
     * snapshotted, so the comparison there is with the previous response.
     */
    protected void onLoadSubjectCompleted(SubjectData result) {

        if (result != null && result.getSubjects() != null && result.getSubjects().size() > 0) {
            serverSubjects = result.getSubjects();
            subjects = new ArrayList<Subject>();

            // 设置数据
            for(Subject server : serverSubjects){
                // Clones, so the removeAll in sortSubjects does not touch serverSubjects.
                subjects.add(server.clone());

                if(dbSubjects != null && dbSubjects.size() > 0){
                    for(Subject dbSubject : dbSubjects){
                        if(server.video_subject_id == dbSubject.video_subject_id){
                            dbSubject.mall_size = server.mall_size;
                            dbSubject.video_subject_name = server.video_subject_name;
                            dbSubject.new_coming = server.new_coming;
                            dbSubject.video_subject_image = server.video_subject_image;
                            dbSubject.is_filter = server.is_filter;
                        }
                    }
                }
            }

            sortSubjects();

            // 缓存一份相同的数据
            origSubjects = new ArrayList<Subject>();
            for(Subject origSubject : serverSubjects){
                origSubjects.add(origSubject.clone());
            }

        }

        // Cleared whether or not the response had subjects.
        isLoadingSubject = false;

        EventBus.getDefault().post(LoadSubjectCompletedEvent.build(true, LoadDataType.Refresh, result));
    }

    protected void onLoadSubjectError(Exception error) {
        // Existing subject lists are kept; only a failure event goes out.
        isLoadingSubject = false;
        EventBus.getDefault().post(LoadSubjectCompletedEvent.build(false, LoadDataType.Refresh));
    }

    /**
     * The session id is included only for a signed-in user.
     */
    protected String getSubjectAPIUrl() {
        return SignInUser.getInstance().isSignIn() ? String.format(ApiUrls.subjectsSidUrl,
                SignInUser.getInstance().getSessionId()) : ApiUrls.subjectsUrl;
    }

    public int getSort() {
        return sort;
    }

    /**
     * The filter fields take effect on the next URL built by getAPIUrl. Cached lists are keyed
     * only by filter key, so changing them does not make a fresh cached list stale; a forced load
     * refetches it.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPoint_id() {
        return point_id;
    }

    public void setPoint_id(int point_id) {
        this.point_id = point_id;
    }

    public int getSub_point_id() {
        return sub_point_id;
    }

    public void setSub_point_id(int sub_point_id) {
        this.sub_point_id = sub_point_id;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }
}
