/*
 * Fetches the filter conditions through SubjectFilterModel and forwards them on the default
 * EventBus, so screens receive them by subscribing rather than through a callback. Each call to
 * getSubjectFilterCondition starts one request and posts at most one event.
 */
package com.lorrorex.courser.business.home.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorrorex.courser.bean.LoadSubjectFilterEvent;
import com.lorrorex.courser.business.home.bean.SubjectFilterData;
import com.lorrorex.courser.business.home.contract.SubjectFilterContract;
import com.lorrorex.courser.business.home.model.SubjectFilterModel;

import de.greenrobot.event.EventBus;

/**
 * Presenter层:课程筛选条件。结果通过 LoadSubjectFilterEvent 发给订阅的页面，失败时不发事件。
 */
public class SubjectFilterPresenter {

    /**
     * Created in the constructor, so each presenter owns its own model instance.
     */
    private final SubjectFilterContract.SubjectFilterModel model;

    public SubjectFilterPresenter() {
        model = new SubjectFilterModel();
    }

    public void getSubjectFilterCondition() {
        model.getSubjectFilterRequest(new Response.Listener<SubjectFilterData>() {
            @Override
            public void onResponse(SubjectFilterData response) {
                // A null body is dropped like an error, so the events this presenter posts always
                // carry non-null data.
                if (response != null) {
                    LoadSubjectFilterEvent event = new LoadSubjectFilterEvent();
                    event.mSubjectFilterData = response;
                    EventBus.getDefault().post(event);
                }
            }
        }, new Response.ErrorListener() {
            // Errors are swallowed; a screen waiting for the event receives nothing and must not
            // block on it.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
