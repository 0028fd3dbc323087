/*
 * Notice data handed to GiveDiamonContract.View.showGiveDiamonDialog: icon URL, description text,
 * target URL and a forward string, filled from the response and exposed only through getters.
 */
package com.lorrorex.courser.business.givediamon.bean;


public class GiveDiamonData {
    public String forward;
    public String icon_url;
    public String text_description;
    public String to_url;

    public String getForward() {
        return forward;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getText_description() {
        return text_description;
    }

    public String getTo_url() {
        return to_url;
    }
}
