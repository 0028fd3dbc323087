/*
 * Reports the result of a banner load: a success flag, the LoadDataType of the request and, when
 * supplied, the BannerData. The two-argument build leaves bannerData null, so receivers must
 * handle null even when isSuccess is true. Neither factory sets the eventKey inherited from
 * BaseEvent.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.base.LoadDataType;
import com.lorrorex.courser.model.contact.BannerData;

public class LoadBannerCompletedEvent extends BaseEvent {
    public BannerData bannerData;
    public boolean isSuccess;
    public LoadDataType type;

    public static LoadBannerCompletedEvent build(boolean isSuccess, LoadDataType type) {
        LoadBannerCompletedEvent event = new LoadBannerCompletedEvent();
        event.isSuccess = isSuccess;
        event.type = type;
        return event;
    }

    public static LoadBannerCompletedEvent build(boolean isSuccess, LoadDataType type, BannerData bannerData) {
        LoadBannerCompletedEvent event = new LoadBannerCompletedEvent();
        event.isSuccess = isSuccess;
        event.type = type;
        event.bannerData = bannerData;
        return event;
    }
}
