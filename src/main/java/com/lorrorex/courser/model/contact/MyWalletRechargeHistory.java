/*
 * Describes one wallet recharge record with its amounts, status, trade number and int timestamp,
 * all as public fields.
 */
package com.lorrorex.courser.model.contact;


public class MyWalletRechargeHistory extends ContractBase {
    public int gift_num;
    public int price;
    public int recharge_status;
    public String server_trade_no;
    public int timestamp;
}
