/*
 * Event that may carry a BusinessMissionData; the no-argument constructor leaves it null, so a
 * subscriber can get a refresh with no data.
 */
package com.lorrorex.courser.bean;

import com.lorrorex.courser.model.contact.BusinessMissionData;

public class BusinessTaskRefreshEvent {
    public BusinessMissionData businessMissionData;

    public BusinessTaskRefreshEvent() {
    }

    public BusinessTaskRefreshEvent(BusinessMissionData businessMissionData) {
        this.businessMissionData = businessMissionData;
    }

    public BusinessMissionData getBusinessMissionData() {
        return businessMissionData;
    }
}
