package com.lorrorex.courser.model;

import com.lorrorex.courser.api.ApiUrls;

/**
 * 我收藏（关注）的课程
 */
public class MyFocusCoursesModel extends VideoListModel {

    private static final int PAGE_SIZE = 20;

    private MyFocusCoursesModel() {
    }

    public static MyFocusCoursesModel getInstance() {
        return MyFocusCoursesModelHolder.instance;
    }

    public static void reset() {
        MyFocusCoursesModelHolder.reset();
    }

    private static class MyFocusCoursesModelHolder {
        public static MyFocusCoursesModel instance = new MyFocusCoursesModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new MyFocusCoursesModel();
            }
        }
    }

    @Override
    protected String getAPIUrl(boolean isRefresh) {
        String sid = SignInUser.getInstance().getSessionId();
        return isRefresh ? String.format(ApiUrls.collectListUrl, sid, PAGE_SIZE)
                : String.format(ApiUrls.collectListLastVidUrl, sid, lastVideoId, PAGE_SIZE);
    }
}
