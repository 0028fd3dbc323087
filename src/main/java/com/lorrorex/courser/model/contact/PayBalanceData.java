/*
 * Carries a single diamond_balance value as a public field.
 */
package com.lorrorex.courser.model.contact;


public class PayBalanceData extends ContractBase {
    public int diamond_balance;
}
