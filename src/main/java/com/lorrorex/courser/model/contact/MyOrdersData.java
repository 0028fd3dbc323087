/*
 * Holds a page of MyOrder entries with the server's total_count and grows across pages. addMore
 * appends another page's orders and adopts its total, and clear empties the list in place while
 * leaving total_count as it was. The list stays null until a response fills it or addMore creates
 * it.
 */
package com.lorrorex.courser.model.contact;

import java.util.ArrayList;
import java.util.List;

public class MyOrdersData extends ContractBase {
    public List<MyOrder> orders;
    public int total_count;

    public List<MyOrder> getOrders() {
        return orders;
    }

    public int getCurrentSize() {
        // An unset list reports size 0 rather than throwing.
        return orders == null ? 0 : orders.size();
    }

    public int getTotalCount() {
        return total_count;
    }

    public void addMore(MyOrdersData more) {
        if (more == null || more.orders == null) {
            return;
        }
        if (orders == null) {
            orders = new ArrayList<MyOrder>();
        }
        orders.addAll(more.orders);
        // The total is replaced, not summed: two pages of 10 each carrying total 35 leave size 20
        // and total 35.
        total_count = more.total_count;
    }

    public void clear() {
        if (orders != null) {
            orders.clear();
        }
    }
}
