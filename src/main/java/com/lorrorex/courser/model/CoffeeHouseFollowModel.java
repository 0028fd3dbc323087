package com.lorrorex.courser.model;

import com.lorrorex.courser.api.ApiUrls;

/**
 * 咖啡屋“关注”页：我关注的老师发的帖子
 */
public class CoffeeHouseFollowModel extends FollowPostListModel {

    private static final int PAGE_SIZE = 20;

    private CoffeeHouseFollowModel() {
    }

    public static CoffeeHouseFollowModel getInstance() {
        return CoffeeHouseFollowModelHolder.instance;
    }

    public static void reset() {
        CoffeeHouseFollowModelHolder.reset();
    }

    private static class CoffeeHouseFollowModelHolder {
        public static CoffeeHouseFollowModel instance = new CoffeeHouseFollowModel();

        public static void reset() {
            if (instance != null) {
                instance.clear();
                instance = new CoffeeHouseFollowModel();
            }
        }
    }

    @Override
    protected String getAPIUrl(boolean isRefresh) {
        StringBuffer baseUrl = new StringBuffer(String.format(ApiUrls.userFollowPostUrl, PAGE_SIZE));
        if (!isRefresh) {
            // 加载下一页
            baseUrl.append("&page=").append(currentPageIndex + 1);
        }
        if (SignInUser.getInstance().isSignIn()) {
            baseUrl.append("&sid=").append(SignInUser.getInstance().getSessionId());
        }
        return baseUrl.toString();
    }
}
