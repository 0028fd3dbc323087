/*
 * Renders one order in the order list: product title, price, status label with time left for
 * unpaid orders, and either a comment button or a finished-comment label. Every constructor
 * inflates the layout and wires the clicks, and setData stores the order and refreshes the views.
 * onClick opens the order detail when the content area is tapped. When the comment button is
 * tapped, it logs an analytics event, checks an online switch, and then opens the evaluation
 * screen for the first product.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.util.DateTimeUtils;
import com.lorrorex.courser.util.OnlineConfig;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.title.LorrorexTitle;

public class MyOrderListItemView extends LinearLayout implements View.OnClickListener{
    /**
     * Values of order.order_status that updateViews maps to a label.
     */
    public static final int STATUS_UNKNOWN      = 0;
    public static final int STATUS_UNPAID       = 1;
    public static final int STATUS_PAID         = 2;
    public static final int STATUS_SHIPPED      = 3;
    public static final int STATUS_RECEIVED     = 4;
    public static final int STATUS_EXPIRED      = 5;
    public static final int STATUS_PAID_ALT     = 2;

    private MyOrder order;

    private LorrorexTitle titleView;
    private TextView statusText;
    private View priceUnitView;
    private TextView priceText;
    private TextView expireText;
    private Button startCommentButton;
    private TextView finishCommentText;

    private View shortDivider;
    private View longDivider;
    private View contentContainer;

    public MyOrderListItemView(Context context) {
        super(context);
        initViews();
    }

    public MyOrderListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyOrderListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateViews();
    }

    /**
     * A null order is ignored and the current display is kept.
     */
    public void setData(MyOrder data) {
        if (data != null) {
            order = data;
            updateViews();
        }
    }

    private void updateViews() {
        if (order != null) {
            // Only the first product's name is used as the title. With no products, the title
            // keeps its old text.
            if (order.products != null && order.products.size() > 0) {
                titleView.setPrefixedTitle("", order.products.get(0).product_name);
            }

            // A zero or negative total shows the free label. Otherwise the price is appended to a
            // ¥ sign by ordinary string conversion.
            if (order.total_price <= 0) {
                priceUnitView.setVisibility(GONE);
                priceText.setText("免费");
            } else {
                priceUnitView.setVisibility(GONE);
                priceText.setText("¥" + order.total_price + "");
            }

            String statusValue, expiredValue;
            switch (order.order_status) {
                case STATUS_UNPAID:
                    // An unpaid order with no time left is labelled expired. Otherwise time_left
                    // is formatted by DateTimeUtils.getHHMMSSTimeStr after a remaining-time
                    // prefix.
                    if (order.time_left > 0) {
                        statusValue     = "待付款";
                        expiredValue    = "剩余" + DateTimeUtils.getHHMMSSTimeStr(order.time_left);
                    } else {
                        statusValue     = "已过期";
                        expiredValue    = "";
                    }
                    break;
                case STATUS_PAID:
                    statusValue         = "已付款";
                    expiredValue        = "";
                    break;
                case STATUS_SHIPPED:
                    statusValue         = "已发货";
                    expiredValue        = "";
                    break;
                case STATUS_RECEIVED:
                    statusValue         = "已收货";
                    expiredValue        = "";
                    break;
                case STATUS_EXPIRED:
                    statusValue         = "已过期";
                    expiredValue        = "";
                    break;
                // Any status code outside 1 to 5 lands here and gets the unknown label.
                case STATUS_UNKNOWN:
                default:
                    statusValue         = "未知";
                    expiredValue        = "";
                    break;
            }
            statusText.setText(statusValue);
            expireText.setText(expiredValue);
        }

        // The comment controls are updated only when the first product has a cover, and then they
        // follow that product's commented value. Otherwise they keep their previous state.
        if(order != null && order.products != null && order.products.size() > 0 && order.products.get(0).product_cover != null){
            setStartCommentView(order.products.get(0).commented);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_myorder_list_itemview, this);

        titleView = (LorrorexTitle) view.findViewById(R.id.product_description);
        statusText = (TextView) view.findViewById(R.id.product_status_tip_text);
        priceText = (TextView) view.findViewById(R.id.procuct_price_text);
        priceUnitView = view.findViewById(R.id.procuct_price_unit);
        expireText = (TextView) view.findViewById(R.id.product_expire_tip_text);
        shortDivider = view.findViewById(R.id.product_itemview_short_divider);
        longDivider = view.findViewById(R.id.product_itemview_long_divider);

        startCommentButton = (Button) view.findViewById(R.id.order_comment_start_comment);
        finishCommentText = (TextView) view.findViewById(R.id.order_comment_finish_comment);

        // This view handles both clicks itself and tells them apart by id in onClick.
        startCommentButton.setOnClickListener(this);
        contentContainer = view.findViewById(R.id.product_content_container);
        contentContainer.setOnClickListener(this);
    }

    /**
     * 是否显示分割线
     * @param isLastItem
     */
    public void setDivider(boolean isLastItem){
        shortDivider.setVisibility(isLastItem ? GONE : VISIBLE);
        longDivider.setVisibility(isLastItem ? VISIBLE : GONE);
    }

    /**
     * 设置评论按钮显示状态
     * @param commentStatus 0不显示按钮；1可评论显示为可点击；2已评论显示为不可点击
     */
    public void setStartCommentView(int commentStatus){
        // Only 0 and 2 have their own branches, so 1 and any other value show the button.
        if(commentStatus == 0){
            //0不显示按钮
            startCommentButton.setVisibility(GONE);
            finishCommentText.setVisibility(GONE);
        }else if(commentStatus == 2){
            //2已评论显示为不可点击
            startCommentButton.setVisibility(GONE);
            finishCommentText.setVisibility(VISIBLE);
        }else {
            //1可评论显示为可点击
            finishCommentText.setVisibility(GONE);
            startCommentButton.setVisibility(VISIBLE);
            startCommentButton.setEnabled(commentStatus != 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.product_content_container:
                //跳转到详情页
                PageNavigator.openMyOrderDetail(getContext(), order);
                break;

            case R.id.order_comment_start_comment:
                // The analytics event is sent before the cover check and the online switch, so it
                // is logged even when no screen opens.
                CourserApplication.getAnalytics().onEvent("CommodityEvaluate");
                if(order.products != null && order.products.size() > 0 && order.products.get(0).product_cover != null) {
                    // The switch key joins the DEV and UPDATESYSTEM values, with true as the
                    // fallback. When the switch is off, a toast is shown and nothing opens.
                    boolean isOnlineOpen = OnlineConfig.getInstance().getBooleanOnlineValue(getContext(),OnlineConfig.getInstance().DEV + OnlineConfig.getInstance().UPDATESYSTEM,true);
                    if(!isOnlineOpen){
                        ToastManager.getInstance().showToast(getContext(), "系统调整中，请稍后操作");
                        return;
                    }
                    // Opens the evaluation screen for the first product, passing its id, name and
                    // cover URL, a true flag, and the order total.
                    PageNavigator.openOrderEvaluate(
                            getContext(),
                            order.products.get(0).product_id,
                            order.products.get(0).product_name,
                            order.products.get(0).product_cover.url == null ? null : order.products.get(0).product_cover.url,
                            true,
                            order.total_price);
                }
                break;
            default:
                break;
        }
    }
}
