/*
 * Mutable event holding one CampusRewardData, set by the setter or directly, and null until then.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.CampusRewardData;

public class CampusRewardEvent {
    public CampusRewardData campusRewardData;

    public CampusRewardData getCampusRewardData() {
        return campusRewardData;
    }

    public void setCampusRewardData(CampusRewardData campusRewardData) {
        this.campusRewardData = campusRewardData;
    }
}
