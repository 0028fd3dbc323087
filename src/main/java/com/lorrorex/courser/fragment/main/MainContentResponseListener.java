/*
 * Volley success listener for HomeFragment's main content: a non-null response is applied to the
 * fragment and ends the pull-to-refresh, while requestFinished is set in every case, null
 * included.
 */
package com.lorrorex.courser.fragment.main;

import com.android.volley.Response;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.PostReplyUploader;
import com.lorrorex.courser.model.contact.MainContentList;
import com.lorrorex.courser.util.AppUtils;

class MainContentResponseListener implements Response.Listener<MainContentList> {

    private final HomeFragment homeFragment;

    MainContentResponseListener(HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onResponse(MainContentList response) {
        handleMainContent(response);
    }

    public void handleMainContent(MainContentList data) {
        if (data != null) {
            homeFragment.applyMainContent(data);
            homeFragment.listView.onRefreshComplete();
            // The first response after creation only clears isFirstRefresh; each later one reports
            // a list read for the subject id, and the report is skipped when getSubjectId returns
            // a negative id.
            if (!homeFragment.isFirstRefresh) {
                int id = AppUtils.getSubjectId(homeFragment.subjectKey);
                if (id >= 0) {
                    PostReplyUploader.uploadPostReply(String.format(ApiUrls.listReadUrl, id), homeFragment.getHostActivity());
                }
            }
            homeFragment.isFirstRefresh = false;
        }
        homeFragment.requestFinished = true;
    }
}
