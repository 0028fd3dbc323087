/*
 * Holds a description and tips text, the pay_plats and previews lists, recharge bounds and a unit
 * price. Getters return the fields unchanged. Setters exist for the lists, the bounds and the
 * price, so the object can be filled in code as well as from parsed data; description and pay_tips
 * have no setter.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class PayEntryData extends ContractBase {
    public String description;
    public List<PayEntryPlatItem> pay_plats;
    public String pay_tips;
    public List<PayEntryPreviewItem> previews;
    /**
     * The bounds are stored exactly as given; nothing here checks that recharge_low_bound is at
     * most recharge_up_bound or relates either bound to unit_price.
     */
    public int recharge_low_bound;
    public int recharge_up_bound;
    public int unit_price;

    public String getDescription() {
        return description;
    }

    public List<PayEntryPlatItem> getPayPlats() {
        return pay_plats;
    }

    public String getPayTips() {
        return pay_tips;
    }

    public List<PayEntryPreviewItem> getPreviews() {
        return previews;
    }

    public int getRechargeLowBound() {
        return recharge_low_bound;
    }

    public int getRechargeUpBound() {
        return recharge_up_bound;
    }

    public int getUnitPrice() {
        return unit_price;
    }

    /**
     * The setters store the passed list references without copying, so later edits to those lists
     * show through this object.
     */
    public void setPayPlats(List<PayEntryPlatItem> pay_plats) {
        this.pay_plats = pay_plats;
    }

    public void setPreviews(List<PayEntryPreviewItem> previews) {
        this.previews = previews;
    }

    public void setRechargeLowBound(int recharge_low_bound) {
        this.recharge_low_bound = recharge_low_bound;
    }

    public void setRechargeUpBound(int recharge_up_bound) {
        this.recharge_up_bound = recharge_up_bound;
    }

    public void setUnitPrice(int unit_price) {
        this.unit_price = unit_price;
    }
}
