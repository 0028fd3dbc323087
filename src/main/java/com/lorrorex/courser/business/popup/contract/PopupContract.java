/*
 * Defines the popup roles. The model fetches PopupData, and the presenter decides whether to show
 * it and handles jumps. The view shows the dialog and supplies the Context the presenter needs.
 */
package com.lorrorex.courser.business.popup.contract;

import android.content.Context;

import com.android.volley.Response;
import com.lorrorex.courser.business.popup.bean.PopupData;
import com.lorrorex.courser.context.BasePresenter;
import com.lorrorex.courser.model.contact.EntryItem;

/**
 * 弹出框
 */

public interface PopupContract {
    interface View {
        void showPopupDialog(PopupData popupData);
        Context getContext();
    }

    interface Model {
        void popup(Response.Listener<PopupData> responseListener, Response.ErrorListener errorListener);
    }

    interface Presenter extends BasePresenter {
        void getPopupNotice();
        void popupJumpTo(EntryItem entryItem);

    }
}
