/*
 * Error listener for SplashActivity's welcome-data request; its callback is empty, so after a
 * failure the splash keeps the cover URL and hold time already stored.
 */
package com.lorrorex.courser.activity.main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

    class WelcomeDataErrorListener implements Response.ErrorListener { //请求欢迎页失败监听器

        final SplashActivity activity;

        WelcomeDataErrorListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }
