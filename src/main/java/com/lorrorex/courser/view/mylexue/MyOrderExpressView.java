/*
 * Shows the shipping company and tracking number from an order's express record. Every constructor
 * inflates the layout, and the fields are refreshed on onFinishInflate and on setData.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MyOrder;

public class MyOrderExpressView extends RelativeLayout {

    private MyOrder order;

    private TextView companyText;
    private TextView orderNumberText;

    public MyOrderExpressView(Context context) {
        super(context);
        initViews();
    }

    public MyOrderExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyOrderExpressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateViews();
    }

    /**
     * Null data is ignored.
     */
    public void setData(MyOrder data) {
        if (data != null) {
            this.order = data;
            updateViews();
        }
    }

    /**
     * With no order or no express record, the two text fields keep their previous content.
     */
    private void updateViews() {
        if (order != null && order.express != null) {
            companyText.setText(order.express.company);
            orderNumberText.setText(order.express.express_out_id);
        }
    }

    /**
     * The layout is inflated with this view as parent, so its children attach to this view.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_myorder_express_detail_view, this);

        companyText = (TextView) view.findViewById(R.id.express_company_name_text);
        orderNumberText = (TextView) view.findViewById(R.id.express_order_number_text);
    }

}
