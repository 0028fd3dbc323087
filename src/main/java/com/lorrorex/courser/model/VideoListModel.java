/*
 * Base for paged video lists whose subclasses supply only the request URL through getAPIUrl.
 * Refresh and load-more both issue GETs parsed into VideoListData; the first non-empty result
 * becomes the held list, and later pages are merged into it by addMore. After each completed load,
 * the id of the last non-null video is stored in lastVideoId, where getAPIUrl can read it to ask
 * for the following page. The counts behind hasMore come from the held VideoListData.
 */
package com.lorrorex.courser.model;

import com.android.volley.Request;
import com.android.volley.Response;
import com.lorrorex.courser.model.base.RefreshLoadMoreModel;
import com.lorrorex.courser.model.contact.Course;
import com.lorrorex.courser.model.contact.VideoListData;
import com.lorrorex.courser.network.GsonRequest;

import java.util.Map;

public abstract class VideoListModel extends RefreshLoadMoreModel<VideoListData>
{
    /**
     * Video id of the last non-null entry of the most recently loaded page; it keeps its old value
     * when a page has none.
     */
    protected int lastVideoId;

    @Override
    protected GsonRequest<VideoListData> getRefreshRequest(Map<String, String> header,
                                                           Response.Listener<VideoListData> listener,
                                                           Response.ErrorListener errorListener)
    {
        loadDataRefreshRequest =
                new GsonRequest<VideoListData>(Request.Method.GET, getAPIUrl(true),
                        VideoListData.class, header, listener, errorListener);
        return loadDataRefreshRequest;
    }

    @Override
    protected GsonRequest<VideoListData> getLoadMoreRequest(int currentSize,
                                                            Map<String, String> header,
                                                            Response.Listener<VideoListData> listener,
                                                            Response.ErrorListener errorListener)
    {
        // currentSize is unused; the URL from getAPIUrl alone decides which page is fetched.
        return new GsonRequest<VideoListData>(Request.Method.GET, getAPIUrl(false),
                VideoListData.class, header, listener, errorListener);
    }

    /**
     * No local storage; a cache load with no held result only reports completion.
     */
    @Override
    protected void loadDataFromDB()
    {
    }

    @Override
    protected void commitAddMore(VideoListData result)
    {
        // Empty pages are ignored, so they neither replace nor extend the held list.
        if (result == null || result.getVideos() == null || result.getVideos().size() == 0)
        {
            return;
        }
        if (this.result == null)
        {
            this.result = result;
        }
        else
        {
            this.result.addMore(result);
        }
    }

    @Override
    protected void onLoadDataMoreCompleted(VideoListData result)
    {
        // lastVideoId is updated before the base class handles the result.
        getLastItemVideoId(result);
        super.onLoadDataMoreCompleted(result);
    }

    @Override
    protected void onLoadDataRefreshCompleted(VideoListData result)
    {
        getLastItemVideoId(result);
        super.onLoadDataRefreshCompleted(result);
    }

    @Override
    public boolean isEmpty()
    {
        return getCurrentSize() <= 0;
    }

    @Override
    public boolean hasMore()
    {
        // Example: a total of 30 with 20 held means more remain; 30 of 30 stops load-more.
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
    public void clear()
    {
        if (result != null)
        {
            // Empties the held data but keeps the object itself.
            result.clear();
        }
    }

    protected int getLastItemVideoId(VideoListData videoListData)
    {
        if (videoListData != null && videoListData.getVideos() != null
                && videoListData.getVideos().size() > 0)
        {
            // Scanning from the end skips trailing null entries: for ids [7, 9, null] the result
            // is 9. If every entry is null or the page is empty, 0 is returned and lastVideoId
            // keeps its value.
            for (int i = videoListData.getVideos().size() - 1; i >= 0; i--)
            {
                Course course = videoListData.getVideos().get(i);
                if (course != null)
                {
                    lastVideoId = course.video_id;
                    return lastVideoId;
                }
            }
        }
        return 0;
    }

    /**
     * Builds the full request URL; bRefresh is true for a refresh and false for load-more.
     */
    protected abstract String getAPIUrl(boolean bRefresh);
}
