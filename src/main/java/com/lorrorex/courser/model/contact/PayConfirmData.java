/*
 * Carries one diamond_balance value with a plain getter.
 */
package com.lorrorex.courser.model.contact;


public class PayConfirmData extends ContractBase {
    public int diamond_balance;

    public int getDiamondBalance() {
        return diamond_balance;
    }
}
