/*
 * Error path of the reward request; it shows the common failure tip as an error toast before
 * calling refreshData.
 */
package com.lorrorex.courser.fragment.task;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.util.ToastManager;

/**
 * 领取奖励失败：提示后重新加载任务列表，点击时移除的任务会回来。
 */
class TaskCompleteErrorListener implements Response.ErrorListener {
    final MyTaskFragment fragment;

    TaskCompleteErrorListener(MyTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing happens when the host activity is gone or finishing, so no toast or reload runs
        // for a closing screen.
        if (fragment.getHostActivity() == null || fragment.getHostActivity().isFinishing()) {
            return;
        }
        fragment.showToast(R.string.api_common_failed_tip, ToastManager.TOAST_TYPE.ERROR);
        fragment.refreshData();
    }
}
