/*
 * Volley listener for the teacher detail page layout. On success it stores the data in GlobalData
 * and has the activity post its load event. In every other case that gets past the status check,
 * it calls the activity's emptyHook.
 */
package com.lorrorex.courser.activity.teacher;

import com.android.volley.Response;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.TeacherDetailPageLayoutData;
import com.lorrorex.courser.api.ResponseHandler;

class TeacherDetailResponseListener implements Response.Listener {
    final TeacherMainActivity activity;

    TeacherDetailResponseListener(TeacherMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleDetailResponse((TeacherDetailPageLayoutData) response);
    }

    public void handleDetailResponse(TeacherDetailPageLayoutData teacherDetailPageLayoutData) {
        // Only a null response, or one where handleStatus returns false, gets past this check.
        // When handleStatus returns true, nothing else happens. A null response always ends in
        // emptyHook.
        if (teacherDetailPageLayoutData == null
                || !ResponseHandler.handleStatus(activity, teacherDetailPageLayoutData.status, teacherDetailPageLayoutData.error_info)) {
            if (null != teacherDetailPageLayoutData && teacherDetailPageLayoutData.isSeccuss()) {
                // The data is stored globally before the load event is posted.
                GlobalData.getInstance().setTeacherDetailPageLayoutData(teacherDetailPageLayoutData);
                activity.postLoadDetailPageLayoutEvent();
            } else {
                activity.emptyHook();
            }
        }
    }
}
