/*
 * Pairs a recharge amount with a gift amount, and can be built empty or from both numbers.
 */
package com.lorrorex.courser.model.contact;


public class PayEntryPreviewItem extends ContractBase {
    public int gift_num;
    public int recharge_num;

    public PayEntryPreviewItem() {
    }

    /**
     * The argument order is recharge_num first, then gift_num, the reverse of the field order, so
     * new PayEntryPreviewItem(100, 10) sets recharge_num 100 and gift_num 10.
     */
    public PayEntryPreviewItem(int recharge_num, int gift_num) {
        this.recharge_num = recharge_num;
        this.gift_num = gift_num;
    }

    public int getGiftNum() {
        return gift_num;
    }

    public int getRechargeNum() {
        return recharge_num;
    }
}
