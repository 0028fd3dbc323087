/*
 * Carries a CampusRewardData result; build places the given object, possibly null, into a new
 * instance.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.CampusRewardData;

public class RefreshCampusRewardDataEvent {
    public CampusRewardData result;

    public static RefreshCampusRewardDataEvent build(CampusRewardData result) {
        RefreshCampusRewardDataEvent event = new RefreshCampusRewardDataEvent();
        event.result = result;
        return event;
    }
}
