/*
 * Shows a course order detail page whose status, course name and prices are fixed strings written
 * when the view is created. The header back button and the system back key both finish the host
 * activity.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.fragment.shared.BaseFragment;

public class MyCourseOrderDetailFragment extends BaseFragment implements View.OnClickListener {
    public static final String ORDER_ID_KEY = "orderId";

    private View backButton;
    private TextView orderStatusText;
    private TextView courseNameText;
    private TextView purchasePriceText;
    private TextView originalPriceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup retView = (ViewGroup) inflater.inflate(R.layout.fragment_mylexue_mycourseorderdetailfragment, container, false);
        initViews(retView);
        // Must run after initViews, because it writes to the text views that initViews looks up.
        bindSampleData();
        return retView;
    }

    private void initViews(ViewGroup retView) {
        backButton = retView.findViewById(R.id.header_back_container);
        orderStatusText = (TextView) retView.findViewById(R.id.order_status_text);
        courseNameText = (TextView) retView.findViewById(R.id.course_name_text);
        purchasePriceText = (TextView) retView.findViewById(R.id.purchase_price_text);
        originalPriceText = (TextView) retView.findViewById(R.id.original_price_text);

        backButton.setOnClickListener(this);
    }

    /**
     * Fills fixed text. No order is looked up, and refreshSampleData re-applies the same values.
     */
    private void bindSampleData() {
        //绑定数据

        orderStatusText.setText("已支付");
        courseNameText.setText("课程A");
        purchasePriceText.setText("99");
        originalPriceText.setText("100");

    }

    /**
     * Only usable after onCreateView, since it writes to the views found in initViews.
     */
    public void refreshSampleData() {
        bindSampleData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.header_back_container:
                goBack();
                break;
        }
    }

    /**
     * Always returns true after goBack has finished the activity.
     */
    @Override
    public boolean onBackPressed() {
        goBack();
        return true;
    }

    private void goBack(){
        getActivity().finish();
    }
}
