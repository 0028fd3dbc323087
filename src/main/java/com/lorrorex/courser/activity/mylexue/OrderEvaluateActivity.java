/*
 * Hosts OrderEvaluateFragment for one order. The order id, title, cover URL, teacher name, product
 * flag and price come from the launching intent. They are handed to the fragment in an arguments
 * Bundle under the same keys. Without a valid order id the activity finishes and no fragment is
 * added, and the back key goes to the fragment before normal handling.
 */
package com.lorrorex.courser.activity.mylexue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.activity.shared.BaseActivity;
import com.lorrorex.courser.fragment.mylexue.OrderEvaluateFragment;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class OrderEvaluateActivity extends BaseActivity {
    /**
     * These keys serve both as intent extra names and as fragment argument names.
     */
    public static final String EXTRA_ORDER_ID = "orderId";
    public static final String EXTRA_ORDER_TITLE = "orderTitle";
    public static final String EXTRA_ORDER_COVER_URL = "orderCoverURL";
    public static final String EXTRA_TEACHER_NAME = "teacherName";
    public static final String EXTRA_ORDER_PRODUCT_BOOL = "order_product_bool";
    public static final String EXTRA_ORDER_PRODUCT_PRICE = "order_product_price";

    private BaseFragment contentFragment;
    private int orderId;
    private String orderTitle;
    private String orderCoverUrl;
    private String teacherName;
    private boolean orderProductBool = false;
    private int orderProductPrice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_wrapper_layout);
        contentFragment = new OrderEvaluateFragment();
        Intent intent = getIntent();

        if (intent != null) {
            // -1 marks a missing order id and is checked below; the price also defaults to -1 and
            // is passed on unchanged.
            orderId = intent.getIntExtra(EXTRA_ORDER_ID, -1);
            orderTitle = getIntent().getStringExtra(EXTRA_ORDER_TITLE);
            orderCoverUrl = getIntent().getStringExtra(EXTRA_ORDER_COVER_URL);
            teacherName = getIntent().getStringExtra(EXTRA_TEACHER_NAME);
            orderProductBool = getIntent().getBooleanExtra(EXTRA_ORDER_PRODUCT_BOOL,false);
            orderProductPrice = getIntent().getIntExtra(EXTRA_ORDER_PRODUCT_PRICE,-1);
        }
        if (orderId == -1) {
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_ORDER_ID, orderId);
            bundle.putString(EXTRA_ORDER_TITLE, orderTitle);
            bundle.putString(EXTRA_ORDER_COVER_URL, orderCoverUrl);
            bundle.putString(EXTRA_TEACHER_NAME, teacherName);
            bundle.putBoolean(EXTRA_ORDER_PRODUCT_BOOL,orderProductBool);
            bundle.putInt(EXTRA_ORDER_PRODUCT_PRICE,orderProductPrice);
            contentFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even if the activity's state
            // has already been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, contentFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The fragment sees the back key first. The event still goes on to
                // super.onKeyDown, so the default back handling runs as well.
                contentFragment.onBackPressed();
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }
}
