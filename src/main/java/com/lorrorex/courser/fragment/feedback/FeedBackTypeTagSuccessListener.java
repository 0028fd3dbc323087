/*
 * Success side of the tag request. It stores the tags globally and redraws them if the page still
 * exists.
 */
package com.lorrorex.courser.fragment.feedback;

import com.android.volley.Response;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.contact.FeedBackTypeTagData;

/**
 * 反馈类型标签：保存到 GlobalData 后刷新当前类型的标签。
 */
class FeedBackTypeTagSuccessListener implements Response.Listener<FeedBackTypeTagData> {
    final HelpFeedBackFragment fragment;

    FeedBackTypeTagSuccessListener(HelpFeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(FeedBackTypeTagData data) {
        // A null reply keeps any earlier stored tags in place.
        if (data == null) {
            return;
        }
        GlobalData.getInstance().setFeedBackTypeTagData(data);
        // The tags are stored before this check, so they are kept even when this page has been
        // detached.
        if (fragment.getActivity() != null && fragment.getView() != null) {
            fragment.setupFeedBackType(fragment.feedBackType);
        }
    }
}
