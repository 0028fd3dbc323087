/*
 * Invitation content: title, text, images, invite, share and coupon urls, an invited count and an
 * online flag, with getters for four of these fields.
 */
package com.lorrorex.courser.model.contact;


public class Invitation extends ContractBase {
    public String content;
    public ImageInfo content_image;
    public String coupon_url;
    public ImageInfo cover;
    public String invite_share_url;
    public String invite_url;
    public int invited;
    public boolean online;
    public String title;

    public String getCoupon_url() {
        return coupon_url;
    }

    public String getInvite_url() {
        return invite_url;
    }

    public int getInvited() {
        return invited;
    }

    public boolean isOnline() {
        return online;
    }
}
