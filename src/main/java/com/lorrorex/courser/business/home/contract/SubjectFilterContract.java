/*
 * Model side of the course filter feature: one asynchronous request that answers with
 * SubjectFilterData or a Volley error through the given listeners.
 */
package com.lorrorex.courser.business.home.contract;

import com.android.volley.Response;
import com.lorrorex.courser.business.home.bean.SubjectFilterData;

/**
 * 课程筛选条件
 */
public interface SubjectFilterContract {
    interface SubjectFilterModel {
        void getSubjectFilterRequest(Response.Listener<SubjectFilterData> responseListener, Response.ErrorListener errorListener);
    }
}
