/*
 * Describes a purchase answer: balances, the need_more amount, available pay_plats, an existing
 * order id, voucher details and a trade number, each read through a getter that returns the field
 * as is. canNotBuy is the only derived value; it checks the status field inherited through
 * ContractBase against STATUS_CAN_NOT_BUY.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class PayBuyData extends ContractBase {
    /**
     * The status value that canNotBuy tests for; no other status values are interpreted in this
     * class.
     */
    public static final int STATUS_CAN_NOT_BUY = 76;
    public int coin_gold;
    public String description;
    public int diamond_balance;
    public String exist_order_id;
    public boolean lack_cny;
    public int live_ticket;
    public int my_balance;
    public int need_more;
    public List<PayEntryPlatItem> pay_plats;
    public String server_trade_no;
    public int total_price;
    public String voucher_desc;
    public int voucher_id;
    public String voucher_title;

    public int getCoinGold() {
        return coin_gold;
    }

    public String getDescription() {
        return description;
    }

    public int getDiamondBalance() {
        return diamond_balance;
    }

    public String getExistOrderId() {
        return exist_order_id;
    }

    public int getLiveTicket() {
        return live_ticket;
    }

    public int getMyBalance() {
        return my_balance;
    }

    public int getNeedMore() {
        return need_more;
    }

    public List<PayEntryPlatItem> getPayPlats() {
        return pay_plats;
    }

    public String getServerTradeNO() {
        return server_trade_no;
    }

    public int getTotalPrice() {
        return total_price;
    }

    public boolean isLackCNY() {
        return lack_cny;
    }

    public boolean canNotBuy() {
        // status is not declared in this class and comes from the superclass. A value of 76 gives
        // true, and any other value, 0 included, gives false.
        return status == STATUS_CAN_NOT_BUY;
    }
}
