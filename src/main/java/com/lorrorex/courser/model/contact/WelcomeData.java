/*
 * Welcome-screen data: a cover image URL and a hold time, read through two getters.
 */
package com.lorrorex.courser.model.contact;


public class WelcomeData extends ContractBase {
    public int hold_time;
    public String welcome_cover_url;

    public int getHoldTime() {
        return hold_time;
    }

    public String getWelcomeCoverURL() {
        return welcome_cover_url;
    }
}
