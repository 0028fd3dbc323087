/*
 * Exposes a recharge tip string through a getter over its public field.
 */
package com.lorrorex.courser.model.contact;


public class RechargeTipData extends ContractBase {
    public String recharge_tip;

    public String getRechargeTip() {
        return recharge_tip;
    }
}
