/*
 * Volley listener that ignores the real video info it receives and, on each response, asks the
 * activity to request the video location, chaining the two requests.
 */
package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.RealVideoInfo;

class RealVideoInfoListener implements Response.Listener {
    final CourseMainActivity activity;

    RealVideoInfoListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        onRealVideoInfo((RealVideoInfo) obj);
    }

    public void onRealVideoInfo(RealVideoInfo realVideoInfo) {
        activity.requestVideoLocation();
    }
}
