package com.lorrorex.courser.activity.course;

import com.android.volley.Response;
import com.lorrorex.courser.model.contact.ContractBase;

/**
 * The danmaku is shown locally before it is sent, so a successful answer needs no further work.
 */
class DanmakuSendListener implements Response.Listener<ContractBase> {
    final CourseMainActivity activity;

    DanmakuSendListener(CourseMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContractBase response) {
    }
}
