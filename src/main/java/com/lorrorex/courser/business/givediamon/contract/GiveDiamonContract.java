/*
 * Groups the three roles of the GiveDiamon feature. The Model fetches GiveDiamonData through
 * Volley callbacks, the Presenter asks for the notice and handles a jump from an EntryItem, and
 * the View shows the dialog and reports how the dialog's image resources load, from start through
 * per-item progress to completion and a final result.
 */
package com.lorrorex.courser.business.givediamon.contract;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.business.givediamon.bean.GiveDiamonData;
import com.lorrorex.courser.context.BasePresenter;
import com.lorrorex.courser.model.contact.EntryItem;

/**
 * 赠送钻石
 */
public interface GiveDiamonContract {
    interface View {
        void showGiveDiamonDialog(GiveDiamonData giveDiamonData);

        Context getContext();

        /**
         * 弹框图片资源的加载过程
         */
        void onLoadStart();

        /**
         * Reports progress for one content item, named by its index and URL, as curProgress out of
         * totalProgress.
         */
        void onLoadProgress(int contentIndex, String contentUrl, int curProgress, int totalProgress);

        void onLoadComplete();

        void onLoadResult(boolean isSuccess);
    }

    interface Model {
        void giveDiamon(Response.Listener<GiveDiamonData> listener, Response.ErrorListener errorListener);
    }

    interface Presenter extends BasePresenter {
        void getGiveDiamonNotice();

        void jumpTo(EntryItem entryItem);
    }
}
