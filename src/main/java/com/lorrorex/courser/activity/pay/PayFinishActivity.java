/*
 * Shows the payment result page. It reads a product id and an order id from the launching intent
 * and shows a loading state. When either id is present, it asks PayResultModel for the result, and
 * PayResultListener uses that result to relabel the button and start an auto-redirect countdown.
 * With neither id the loading state is simply hidden. The back button closes the page, and the
 * order-list button opens the order list before closing it.
 */
package com.lorrorex.courser.activity.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.model.PayResultModel;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

/**
 * 支付结果页
 */
public class PayFinishActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 支付产品的类型
	 */
	public static final String EXTRA_PRODUCT_ID = "productId";
	
	
	/**
	 * 支付产品的订单ID
	 */
	public static final String EXTRA_ORDER_ID = "orderId";

    private static final String TAG = PayFinishActivity.class.getSimpleName();
	
	/**
	 * Package-private so PayResultListener can change its text and click handler.
	 */
	Button orderListButton;

    /**
     * Hidden by default. PayResultListener shows it when a countdown applies.
     */
    LinearLayout skipContainer;

    TextView timeText;

    TextView descText;

    String productId, orderId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_finish);
        // Reported each time the page is created, before the result is known.
        CourserApplication.getAnalytics().onEvent("paymentsucess");
		productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
		initViews();
	}
	
	/**
	 * 初始化 
	 */
	private void initViews() {
		orderListButton = (Button)findViewById(R.id.btMyOrderList);
		orderListButton.setOnClickListener(this);
		findViewById(R.id.headbar_left_btn_container).setOnClickListener(this);
        skipContainer = (LinearLayout) findViewById(R.id.skipContent);
        timeText = (TextView) findViewById(R.id.tvTime);
        descText = (TextView) findViewById(R.id.tvDesc);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.errorview_container);

        addErrorView(container);
        showError(BaseErrorView.ErrorViewState.Loading);
        // Without either id there is nothing to look up, so the loading overlay is removed
        // straight away.
        if (TextUtils.isEmpty(productId) && TextUtils.isEmpty(orderId)) {
            hideError();
        } else
            new PayResultModel(productId, orderId).getPayResultData(new
                    PayResultListener(PayFinishActivity.this), new PayFinishErrorListener(PayFinishActivity.this));
    }

    @Override
    protected void onContentReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
	@Override
	public void onClick(View v){
		switch (v.getId()){
            case R.id.headbar_left_btn_container:
                finish();
                break;
			// Handles the default action only. PayResultListener may replace this button's click
			// listener, and after that this case no longer runs for it.
			case R.id.btMyOrderList:
                CourserApplication.getAnalytics().onEvent("CheckOrder");
				PageNavigator.openMyOrderList(PayFinishActivity.this);
				finish();
                break;
		}
	}

}
