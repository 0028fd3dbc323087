package com.lorrorex.courser.model;

import com.lorrorex.courser.api.ApiUrls;

/**
 * 我的课程
 */
public class MyCoursesModel extends VideoListModel {

    private static final int PAGE_SIZE = 20;

    private MyCoursesModel() {
    }

    public static MyCoursesModel getInstance() {
        return MyCoursesModelHolder.instance;
    }

    public static void reset() {
        MyCoursesModelHolder.reset();
    }

    private static class MyCoursesModelHolder {
        public static MyCoursesModel instance = new MyCoursesModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new MyCoursesModel();
            }
        }
    }

    @Override
    protected String getAPIUrl(boolean isRefresh) {
        String sid = SignInUser.getInstance().getSessionId();
        return isRefresh ? String.format(ApiUrls.myListUrl, sid, PAGE_SIZE)
                : String.format(ApiUrls.myListLastVidUrl, sid, lastVideoId, PAGE_SIZE);
    }
}
