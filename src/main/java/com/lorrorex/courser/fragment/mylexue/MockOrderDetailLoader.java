/*
 * Runnable that fills MyOrderDetailFragment with one order built in code. It stores the order,
 * hides the error view, redraws, marks the data loaded, stamps the load times and starts the
 * countdown timer.
 */
package com.lorrorex.courser.fragment.mylexue;

import com.lorrorex.courser.model.contact.ExpressInfo;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.MerchandiseInfo;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.model.contact.MyOrder;

import java.util.ArrayList;

/**
 * Class to mock order details.
 */
class MockOrderDetailLoader implements Runnable {
    final MyOrderDetailFragment fragment;

    MockOrderDetailLoader(MyOrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final MyOrder myOrderA = new MyOrder();
        myOrderA.order_id = "oid0001";
        myOrderA.order_price = 100;
        // The order has order_status 3 and time_left 60, which the countdown timer started at the
        // end works from.
        myOrderA.order_status = 3;
        myOrderA.time_left = 60;
        myOrderA.pay_time = System.currentTimeMillis();
        // 110 equals the order_price of 100 plus the express_price of 10 set below.
        myOrderA.total_price = 110;

        myOrderA.express = new ExpressInfo();
        myOrderA.express.company = "express A";
        myOrderA.express.express_out_id = "express001";
        myOrderA.express.express_price = 10;

        myOrderA.products = new ArrayList<>();
        final MerchandiseInfo merchandiseInfoA = new MerchandiseInfo();
        merchandiseInfoA.product_id = 1;
        merchandiseInfoA.product_name = "productA";
        merchandiseInfoA.product_cover = new ImageInfo();
        merchandiseInfoA.product_cover.url = "http://203.0.113.10/file/T14tJTBbKT1RCvBVdK.png";
        myOrderA.products.add(merchandiseInfoA);

        myOrderA.address = new MyAddressInfo();
        myOrderA.address.address = "Example Road 1, Beijing";
        myOrderA.address.name = "buyer A";
        myOrderA.address.mobile = "1320000001";
        myOrderA.address.province = "Beijing";
        myOrderA.address.city = "Haidian";
        myOrderA.address.area = "Zhongguancun";
        myOrderA.address.post_code = "10080";
        myOrderA.address.address_id = 1;

        // The order is assigned to the field and then passed to setOrder, so both hold it before
        // refreshViews draws.
        fragment.order = myOrderA;
        fragment.setOrder(fragment.order);
        fragment.hideErrorView();
        fragment.refreshViews();
        // dataLoaded is set only after the views are refreshed.
        fragment.dataLoaded = true;
        // firstLoadTime and lastUpdateTime share one clock reading, so they start equal.
        fragment.firstLoadTime = fragment.lastUpdateTime = System.currentTimeMillis();
        // The timer starts last, after the order it counts down is in place.
        fragment.startTimer();
    }
}
