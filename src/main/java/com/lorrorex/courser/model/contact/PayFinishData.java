/*
 * Carries a diamond_balance and a real_video_id string, each returned unchanged by its getter.
 */
package com.lorrorex.courser.model.contact;


public class PayFinishData extends ContractBase {
    public int diamond_balance;
    public String real_video_id;

    public int getDiamondBalance() {
        return diamond_balance;
    }

    public String getRealVideoId() {
        return real_video_id;
    }
}
