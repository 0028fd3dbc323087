/*
 * Pairs a plat_id with its play_description, and can be built empty or with both values at once.
 */
package com.lorrorex.courser.model.contact;


public class PayEntryPlatItem extends ContractBase {
    public int plat_id;
    public String play_description;

    /**
     * Leaves plat_id at 0 and play_description null until the fields are set directly.
     */
    public PayEntryPlatItem() {
    }

    public PayEntryPlatItem(int plat_id, String play_description) {
        this.plat_id = plat_id;
        this.play_description = play_description;
    }

    public int getPlatId() {
        return plat_id;
    }

    public String getPlayDescription() {
        return play_description;
    }
}
