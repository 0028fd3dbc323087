/*
 * Runnable that builds two orders in code and hands them to MyOrderListFragment. Each order has
 * one product, an express entry and a Beijing address. The refresh is ended, the error view
 * hidden, the adapter given the list, the loaded flag and times set, and the countdown timer
 * started.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.model.contact.ExpressInfo;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.MerchandiseInfo;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.model.contact.MyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to mock my order list.
 */
class MockOrderListLoader implements Runnable {
    final MyOrderListFragment fragment;

    MockOrderListLoader(final MyOrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A new list is built on each run, and the orders are added in order A then B.
        List<MyOrder> myOrders = new ArrayList<>();
        final MyOrder myOrderA = new MyOrder();
        myOrderA.order_id = "oid0001";
        myOrderA.order_price = 100;
        // Both orders use order_status 1. They differ in time_left, 20 for A and 100 for B, so
        // their countdowns end at different times.
        myOrderA.order_status = 1;
        myOrderA.time_left = 20;
        // pay_time is the current clock in milliseconds, read separately for each order.
        myOrderA.pay_time = System.currentTimeMillis();

        myOrderA.express = new ExpressInfo();
        myOrderA.express.company = "express A";
        myOrderA.express.express_out_id = "express001";
        // The express prices are 10 for A and 20 for B, alongside order prices of 100 and 200.
        myOrderA.express.express_price = 10;

        myOrderA.products = new ArrayList<>();
        final MerchandiseInfo merchandiseInfoA = new MerchandiseInfo();
        merchandiseInfoA.product_id = 1;
        merchandiseInfoA.product_name = "productA";
        merchandiseInfoA.product_cover = new ImageInfo();
        merchandiseInfoA.product_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        myOrderA.products.add(merchandiseInfoA);

        myOrderA.address = new MyAddressInfo();
        myOrderA.address.address = "Beijing, China";
        myOrderA.address.name = "buyer A";
        myOrderA.address.mobile = "1320000001";
        myOrderA.address.province = "Beijing";
        myOrderA.address.city = "Haidian";
        myOrderA.address.area = "Zhongguancun";
        myOrderA.address.post_code = "10080";
        // address_id values 1 and 2 keep the two addresses apart.
        myOrderA.address.address_id = 1;
        myOrders.add(myOrderA);

        MyOrder myOrderB = new MyOrder();
        myOrderB.order_id = "oid0002";
        myOrderB.order_price = 200;
        // Order B repeats A's layout with its own id, prices, time_left and buyer.
        myOrderB.order_status = 1;
        myOrderB.time_left = 100;
        myOrderB.pay_time = System.currentTimeMillis();

        myOrderB.express = new ExpressInfo();
        myOrderB.express.company = "express B";
        myOrderB.express.express_out_id = "express002";
        myOrderB.express.express_price = 20;

        myOrderB.products = new ArrayList<>();
        final MerchandiseInfo merchandiseInfoB = new MerchandiseInfo();
        merchandiseInfoB.product_id = 2;
        merchandiseInfoB.product_name = "productB";
        merchandiseInfoB.product_cover = new ImageInfo();
        // Both products use the same cover image URL.
        merchandiseInfoB.product_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        myOrderB.products.add(merchandiseInfoB);

        myOrderB.address = new MyAddressInfo();
        myOrderB.address.address = "Beijing, China";
        myOrderB.address.name = "buyer B";
        myOrderB.address.mobile = "1320000002";
        myOrderB.address.province = "Beijing";
        myOrderB.address.city = "Haidian";
        myOrderB.address.area = "Zhongguancun";
        myOrderB.address.post_code = "10080";
        myOrderB.address.address_id = 2;
        myOrders.add(myOrderB);

        // The refresh is finished and the error view hidden before the adapter gets the new
        // list.
        fragment.listView.onRefreshComplete();
        fragment.hideErrorView();
        // The adapter receives the list only after the refresh ends and the error view is hidden.
        fragment.orderAdapter.setOrders(myOrders);
        // dataLoaded is set only after the adapter holds the orders.
        fragment.dataLoaded = true;
        // Both load times take one clock reading, so they start equal.
        fragment.firstLoadTime = fragment.lastUpdateTime = System.currentTimeMillis();
        // The timer starts after the orders are in place.
        fragment.startTimer();
    }
}
