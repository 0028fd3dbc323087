/*
 * Declares the model for uploading a playback problem report; its outcome comes back through the
 * Volley success or error listener passed in.
 */
package com.lorrorex.courser.business.video.contract;

import com.android.volley.Response;
import com.lorrorex.courser.business.video.bean.PlayingProblemData;

/**
 * 播放问题
 */
public interface PlayingProblemContract {
    interface PlayingProblemModel {
        void uploadObject(Response.Listener<PlayingProblemData> responseListener, Response.ErrorListener errorListener);
    }
}
