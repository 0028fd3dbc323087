/*
 * Decides whether to show the server's popup notice, and when. getPopupNotice asks the model for
 * popup data and reconciles it with the copy cached in AppSettings by data version. It then shows
 * the dialog through the view only inside the first entry's time window, and at most once per
 * freq-hour slot of the day. The last show time is stored so the next check can compare against
 * it. popupJumpTo forwards an entry to SchemeFactory using the view's Context.
 */
package com.lorrorex.courser.business.popup.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.business.popup.bean.PopupData;
import com.lorrorex.courser.business.popup.contract.PopupContract;
import com.lorrorex.courser.business.popup.model.PopupModel;
import com.lorrorex.courser.config.AppSettings;
import com.lorrorex.courser.model.contact.EntryItem;
import com.lorrorex.courser.util.MyLogger;
import com.lorrorex.courser.util.SchemeFactory;

import java.util.Calendar;

/**
 * 弹出框presenter
 */

public class PopupPresenter implements PopupContract.Presenter {

    PopupContract.View mView;
    PopupContract.Model model;

    public PopupPresenter(PopupContract.View mView) {
        this.mView = mView;
        model = new PopupModel();
    }

    @Override
    public void onDestroyPresenter() {

    }

    @Override
    public void getPopupNotice() {
        // No request is made while the guide is still to be shown.
        if (!AppSettings.getInstance(mView.getContext()).shouldShowGuide()) {
            model.popup(new Response.Listener<PopupData>() {
                @Override
                public void onResponse(PopupData response) {
                    // A response is accepted when its data is present or its dver equals the
                    // stored version. In the second case the data may be absent and the cached
                    // copy is used.
                    if (null != response && response.rpco == 200
                            && (null != response.rpbd.data || AppSettings
                            .getInstance(CourserApplication.getAppContext()).getPopupVersion() == response.rpbd.dver)) {
                        // 序列化的数据保存在本地
                        if (AppSettings.getInstance(CourserApplication.getAppContext()).getPopupVersion() == response.rpbd.dver) {
                            // 版本号相同，数据保存在本地
                            response = new Gson().fromJson(AppSettings.getInstance(CourserApplication.getAppContext()).getPopupLastData(), PopupData.class);
                        } else {
                            // 版本号不同，更新本地数据
                            AppSettings.getInstance(CourserApplication.getAppContext()).setPopupLastData(new Gson().toJson(response));
                        }
                        // Stored after reconciliation, so the next request reports the version now
                        // held locally.
                        AppSettings.getInstance(CourserApplication.getAppContext()).setPopupVersion(response.rpbd.dver);
                        // An empty entry list means there is nothing to show.
                        if (null == response.rpbd.data || response.rpbd.data.isEmpty()) {
                            return;
                        }
                        long current = System.currentTimeMillis();
                        long lastShowPopup = AppSettings.getInstance(CourserApplication.getAppContext()).getPopupLastShow();
                        boolean shouldShowPopupFrequently = true;
                        // Hours, minutes and seconds are zeroed to get the start of the current
                        // day.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        long today = calendar.getTimeInMillis();
                        // Only the first entry's freq is used, in hours. For example, freq 4 gives
                        // 14,400,000 ms.
                        long interval = response.rpbd.data.get(0).freq * 60L * 60 * 1000;
                        if (interval != 0) {
                            // Compares 4-hour slots counted from the start of the day. At 10:00
                            // the slot is 2. A last show at 07:00 is in slot 1, so the popup
                            // shows. A last show at 09:00 is in slot 2, so it does not. With freq
                            // 0 this check is skipped and the flag stays true.
                            shouldShowPopupFrequently = (int) ((current - today) / interval) != (int) ((lastShowPopup - today) / interval);
                        }
                        // The bounds are exclusive and come from the first entry only.
                        if (current > response.rpbd.data.get(0).tsen && current < response.rpbd.data.get(0).tsds) {
                            // The first show of a new day ignores the slot check.
                            if (lastShowPopup < today) {
                                mView.showPopupDialog(response);
                                AppSettings.getInstance(CourserApplication.getAppContext()).setPopupLastShow(current);
                            } else if (shouldShowPopupFrequently) {
                                mView.showPopupDialog(response);
                                AppSettings.getInstance(CourserApplication.getAppContext()).setPopupLastShow(current);
                            }
                        }
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    MyLogger.e("popup", error.getMessage());
                }
            });
        }
    }

    @Override
    public void popupJumpTo(EntryItem entryItem) {
        SchemeFactory.startByForward(mView.getContext(), entryItem);
    }
}
