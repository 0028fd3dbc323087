/*
 * Success listener for the welcome-data request: replies that are non-null and report isSeccuss()
 * go to SplashActivity.applyWelcomeData, while failed or null replies are dropped and the stored
 * welcome settings stay as they are.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.WelcomeData;

    class WelcomeDataListener implements Response.Listener<WelcomeData> { //请求欢迎页数据监听器
        final SplashActivity activity;
        WelcomeDataListener(SplashActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onResponse(WelcomeData data) {
            handleWelcomeData(data);
        }
        //处理返回数据成功
        public void handleWelcomeData(WelcomeData data) {
            if (null != data && data.isSeccuss()) {
                activity.applyWelcomeData(data);
            }
        }
    }
