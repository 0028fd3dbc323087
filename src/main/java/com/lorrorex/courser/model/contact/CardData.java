/*
 * Card entry with a name, description, icon and forward string, each read back through a getter.
 */
package com.lorrorex.courser.model.contact;


public class CardData extends ContractBase {
    public String card_description;
    public ImageInfo card_icon;
    public String card_name;
    public String forward;

    public String getCardDescription() {
        return card_description;
    }

    public ImageInfo getCardIcon() {
        return card_icon;
    }

    public String getCardName() {
        return card_name;
    }

    public String getForward() {
        return forward;
    }
}
