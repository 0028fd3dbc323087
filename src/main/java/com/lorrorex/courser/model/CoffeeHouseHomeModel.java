/*
 * Builds the post-list URLs for the forum home page on top of PostListModel, adding an optional
 * filter and the signed-in session id. setCurrentFilterKey stores the filter and derives eventKey
 * from it, and loadVideoData sets the filter and then starts a refresh.
 */
package com.lorrorex.courser.model;

import android.text.TextUtils;

import com.lorrorex.courser.api.ApiUrls;

public class CoffeeHouseHomeModel extends PostListModel {

    // 帖子列表项筛选标识
    private String currentFilterKey;
    // 贴吧首页过滤缓存标识
    public static final String FILTER_KEY_PREFIX = "POSTHOME";
    // 查找全部的key
    public static final String FILTER_KEY_ALL_POST = "ALLPOST";

    private CoffeeHouseHomeModel() {
    }

    public static CoffeeHouseHomeModel getInstance() {
        return CoffeeHouseHomeModelHolder.instance;
    }

    /**
     * 加载单例对象类
     */
    private static class CoffeeHouseHomeModelHolder {
        public static CoffeeHouseHomeModel instance = new CoffeeHouseHomeModel();

        public static void reset() {
            if (instance != null) {
                instance = new CoffeeHouseHomeModel();
            }
        }
    }

    /**
     * 重置对象
     */
    public static void reset() {
        CoffeeHouseHomeModelHolder.reset();
    }

    public void setCurrentFilterKey(String currentFilterKey) {
        // Empty or null becomes FILTER_KEY_ALL_POST, so eventKey is never the bare prefix: null
        // gives "POSTHOMEALLPOST".
        if (TextUtils.isEmpty(currentFilterKey)) {
            currentFilterKey = FILTER_KEY_ALL_POST;
        }
        this.currentFilterKey = currentFilterKey;
        eventKey = FILTER_KEY_PREFIX + currentFilterKey;
    }

    /**
     * @desc 设置筛选标识并刷新页面。
     */
    public void loadVideoData(String currentFilterKey) {
        setCurrentFilterKey(currentFilterKey);
        loadDataRefresh();
    }

    @Override
    protected String getAPIUrl(boolean isRefreshAction) {
        StringBuffer baseUrl = new StringBuffer();
        if (isRefreshAction) {
            baseUrl.append(String.format(ApiUrls.postListUrl, 20));
        } else {
            baseUrl.append(String.format(ApiUrls.postListAltUrl, 20));
            // Load-more asks for the page after the current one: with currentPageIndex 1 the URL
            // gets "&page=2".
            baseUrl.append("&page=").append(currentPageIndex + 1);
        }
        if (SignInUser.getInstance().isSignIn()) {
            baseUrl.append("&").append("sid").append("=").append(SignInUser.getInstance().getSessionId());
        }
        if (!TextUtils.isEmpty(currentFilterKey) && !FILTER_KEY_ALL_POST.equals(currentFilterKey)) {
            // The key is appended as-is after "&", so it must already be a query fragment; the
            // all-posts key adds nothing.
            baseUrl.append("&").append(currentFilterKey);
        }
        return baseUrl.toString();
    }
}
