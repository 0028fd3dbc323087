/*
 * A titled url with a selected flag; setSelected is its only setter, and the other fields change
 * through the public fields.
 */
package com.lorrorex.courser.model.contact;


public class LiveUrl extends ContractBase {
    public boolean selected;
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
