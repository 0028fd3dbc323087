/*
 * Holds a coin_gold value as an int beside the common status fields.
 */
package com.lorrorex.courser.model.contact;


public class CoinGoldBalanceData extends ContractBase {
    public int coin_gold;
}
