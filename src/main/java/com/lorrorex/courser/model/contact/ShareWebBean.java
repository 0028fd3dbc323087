/*
 * Carries web share content: title, description, image and share URLs, and a show flag.
 */
package com.lorrorex.courser.model.contact;


public class ShareWebBean extends ContractBase {
    public String description;
    public String imageUrl;
    public boolean isShow;
    public String shareUrl;
    public String title;
}
