/*
 * Shows one product line of an order, picked by its index in order.products, with its name, how it
 * is paid, its unit and total price, voucher text and a buy count. bindOrder stores the order and
 * index, resets the count and type, and calls refresh. refresh writes the texts and then runs
 * updateBuyNumberView and updateAdjustButtons so the count display and the enabled state of the
 * plus and minus buttons match buyNumber. Presses on those two buttons go through adjustBuyNumber,
 * which keeps buyNumber between minBuyNumber and maxBuyNumber, redraws the buttons and reports the
 * new value to the listener.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MerchandiseInfo;
import com.lorrorex.courser.model.contact.MyOrder;

import org.apache.http.util.TextUtils;

/**
 * 订单详情页面的一个商品项容器view
 */
public class MyOrderProductItemView extends RelativeLayout implements View.OnClickListener {
    // 商品类型
    private int productType;
    // 商品名称
    private TextView        productNameText;
    /**
     * refresh shows one of moneyContainer and ticketContainer and hides the other: the ticket one
     * for ticket-paid orders, the money one otherwise.
     */
    private View            moneyContainer;
    private View            ticketContainer;
    private TextView        ticketCountText;
    private TextView        purchasePriceText;
    private ImageView       freeImage;
    private View            priceTypeSeparator;
    private TextView        ticketPriceText;
    private View            buyNumberContainer;
    private View            buyNumberAdjustContainer;
    private ImageView       minusButton;
    private ImageView       addButton;
    private TextView        buyNumberText;
    private TextView        adjustNumText;
    private TextView        totalPriceText;
    //优惠券名称
    private TextView        voucherNameText;
    //优惠券描述
    private TextView        voucherDescText;
    // 是否显示商品购买数量
    private boolean         showNumber;
    // 是否可调节购买数量
    private boolean         canAdjustNumber;
    // 可调节商品购买数量的最大值
    private int             maxBuyNumber;
    // 可调节商品购买数量的最小值
    private int             minBuyNumber;
    // 记录商品购买数量
    private int             buyNumber;
    /**
     * Set by bindOrder; while it is null, refresh skips every order text and only updates the
     * count views and buttons.
     */
    private MyOrder         order;
    // 商品列表所在位置
    private int             position;
    /**
     * Optional; when null, count changes still update the view but no one is told.
     */
    private AdjustBuyNumberListener adjustListener;

    /**
     * Each constructor inflates the layout through initViews, so all child view fields are set
     * before any other method can run.
     */
    public MyOrderProductItemView(Context context) {
        super(context);
        initViews();
    }

    public MyOrderProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyOrderProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * When declared in XML, refresh runs after inflation; with no order bound yet it only applies
     * the default count and button states from initViews.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refresh();
    }

    @Override
    public void onClick(View view) {
        // Only the two adjust buttons use this view as click listener; any other id falls through
        // the switch with no effect.
        switch (view.getId()) {
            // 减少
            case R.id.order_buy_number_adjust_minus:
                adjustBuyNumber(false);
                break;
            // 增加
            case R.id.order_buy_number_adjust_add:
                adjustBuyNumber(true);
                break;
        }
    }
    
    /**
     * 设置回调接口
     * 
     * @param listener
     */
    public void setAdjustBuyNumberListener(AdjustBuyNumberListener listener) {
        adjustListener = listener;
    }

    /**
     * 向view内填充订单数据
     * 
     * @param newOrder
     * @param position
     */
    public void bindOrder(MyOrder newOrder, int position) {
        // A null order is ignored and the view keeps what it showed before.
        if (newOrder != null) {
            this.position = position;
            // Defaults are reset first so the count and type of a previously bound order do not
            // remain when the new order has no product at this index.
            buyNumber = 1;
            productType = 4;
            order = newOrder;
            // The size check keeps get(position) in range, e.g. position 2 needs at least 3
            // products; otherwise the defaults of count 1 and type 4 stay.
            if (order.products != null && order.products.size() > this.position) {
                productType = order.products.get(this.position).entity_type;
                // initViews sets canAdjustNumber to false and nothing in this class changes it, so
                // the product's own count is the one displayed.
                if (!canAdjustNumber) {
                    buyNumber = order.products.get(this.position).count;
                }
            }
            // The count block is shown for every bound order, whatever the product type.
            setShowNumber(true);
            setBuyNumber(buyNumber);
            refresh();
        }
    }

    /**
     * 刷新界面显示
     */
    public void refresh() {
        if (order != null) {
            // 商品名称
            if (order.products != null && order.products.size() > this.position) {
                MerchandiseInfo product = order.products.get(this.position);
                productNameText.setText(order.products.get(this.position).product_name);
                int entityType = order.products.get(this.position).entity_type;
            }
            // 优惠券支付方式及优惠金额
            if (order.accept_live_ticket != 0
                    && order.order_status == 2) {
                // 只有在支持直播券时且为直播券支付才显示直播券的支付方式
                moneyContainer.setVisibility(View.GONE);
                ticketContainer.setVisibility(View.VISIBLE);
                String pay_ticket = getResources().getString(R.string.product_pay_my_ticket_price_format, // 
                        order.live_ticket_price, // 
                        TextUtils.isEmpty(order.live_ticket_name) ? "\u76f4\u64ad\u5238" : order.live_ticket_name);
                ticketCountText.setText(pay_ticket);
            } else {
                moneyContainer.setVisibility(View.VISIBLE);
                ticketContainer.setVisibility(View.GONE);
                // 可以使用直播券
                if (order.accept_live_ticket != 0) {
                    priceTypeSeparator.setVisibility(View.VISIBLE);
                    ticketPriceText.setVisibility(View.VISIBLE);
                    String pay_ticket = getResources().getString(R.string.product_pay_my_ticket_price_format, // 
                            order.live_ticket_price, // 
                            TextUtils.isEmpty(order.live_ticket_name) ? "\u76f4\u64ad\u5238" : order.live_ticket_name);
                    ticketPriceText.setText(pay_ticket);
                } else {
                    // 不可以使用直播券
                    priceTypeSeparator.setVisibility(View.GONE);
                    ticketPriceText.setVisibility(View.GONE);
                }
            }
            // A real_price of zero or below shows the free image instead of the price text.
            if (order.products.get(position).real_price <= 0) {
                // 商品免费
                freeImage.setVisibility(View.VISIBLE);
                purchasePriceText.setVisibility(View.GONE);
            } else {
                freeImage.setVisibility(View.GONE);
                purchasePriceText.setVisibility(View.VISIBLE);
                purchasePriceText.setText("\u00a5" + order.products.get(position).real_price);
            }
            // 商品总价格
            totalPriceText.setText("\u00a5" + order.products.get(position).real_price * buyNumber);
            // Voucher texts are written only when the order has a voucher title; with an empty
            // title the previous texts stay as they were.
            if (!android.text.TextUtils.isEmpty(order.voucher_title)) {
                voucherNameText.setText(""+order.voucher_title);
                voucherDescText.setText(""+order.voucher_desc);
            }
        }
        // These run even without an order so the count views and button states stay in step with
        // buyNumber.
        updateBuyNumberView();
        updateAdjustButtons();
    }

    /**
     * 购买数量的展示逻辑，控制文本显示、调节显示与否
     */
    private void updateBuyNumberView() {
        // Picks how the count appears: the adjust row with plus and minus when canAdjustNumber is
        // set, a plain text otherwise; the whole block is hidden when showNumber is false.
        if (showNumber) {
            buyNumberContainer.setVisibility(View.VISIBLE);
            if (canAdjustNumber) {
                // 可调整的
                buyNumberAdjustContainer.setVisibility(View.VISIBLE);
                buyNumberText.setVisibility(View.GONE);
                adjustNumText.setText("" + buyNumber);
            } else {
                buyNumberAdjustContainer.setVisibility(View.GONE);
                buyNumberText.setVisibility(View.VISIBLE);
                buyNumberText.setText("" + buyNumber);
            }
        } else {
            buyNumberContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * 购买数量的调节按钮显示
     */
    private void updateAdjustButtons() {
        // Both buttons are enabled first and each is then disabled at its own bound; with min 1
        // and max 5, a count of 1 disables only minus and a count of 5 only plus.
        adjustNumText.setText("" + buyNumber);
        addButton.setEnabled(true);
        minusButton.setEnabled(true);
        if (buyNumber <= minBuyNumber) {
            minusButton.setEnabled(false);
        }
        if (buyNumber >= maxBuyNumber) {
            addButton.setEnabled(false);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflating with this view as root attaches the children to it, so they are found through
        // the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_detail_item, this);
        productNameText = (TextView) view.findViewById(R.id.product_name_text);
        moneyContainer = view.findViewById(R.id.procuct_purchase_price_money_container);
        ticketContainer = view.findViewById(R.id.procuct_purchase_price_ticket_container);
        ticketCountText = (TextView) view.findViewById(R.id.procuct_purchase_price_ticket_count_text);
        purchasePriceText = (TextView) view.findViewById(R.id.procuct_purchase_price_text);
        freeImage = (ImageView) view.findViewById(R.id.procuct_purchase_price_free_image);
        priceTypeSeparator = view.findViewById(R.id.procuct_price_type_seperator);
        ticketPriceText = (TextView) view.findViewById(R.id.procuct_price_ticket_text);
        buyNumberContainer = view.findViewById(R.id.order_buy_number_container);
        buyNumberAdjustContainer = view.findViewById(R.id.order_buy_number_adjust_container);
        minusButton = (ImageView) view.findViewById(R.id.order_buy_number_adjust_minus);
        addButton = (ImageView) view.findViewById(R.id.order_buy_number_adjust_add);
        buyNumberText = (TextView) view.findViewById(R.id.order_buy_number_num_text);
        adjustNumText = (TextView) view.findViewById(R.id.order_buy_number_adjust_num_text);
        totalPriceText = (TextView)view.findViewById(R.id.tvProductTotlePrice);
        //优惠券名称
        voucherNameText = (TextView)view.findViewById(R.id.tvVoucherName);
        //优惠券描述
        voucherDescText = (TextView)view.findViewById(R.id.tvVoucherDisc);
        // 绑定监听器
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        
        // 初始化标记值
        maxBuyNumber = 5;
        minBuyNumber = 1;
        buyNumber = 1;
        canAdjustNumber = false;
        showNumber = false;
        productType = 4;
    }
    
    /**
     * 设置是否显示购买数量
     * 
     * @param showNumber
     */
    public void setShowNumber(boolean showNumber) {
        // Stores the flag only; the views change on the next refresh.
        this.showNumber = showNumber;
    }
    
    public void setBuyNumber(int number) {
        // Stores the value without clamping or redrawing; it shows up on the next refresh or
        // button press.
        this.buyNumber = number;
    }
    
    /**
     * Steps the count by one and clamps it, so with max 5 a plus press at 5 stays 5 and with min 1
     * a minus press at 1 stays 1; then redraws the buttons and sends the clamped value to the
     * listener.
     */
    private void adjustBuyNumber(boolean isAdd) {
        if (isAdd) {
            buyNumber++;
            if (buyNumber >= maxBuyNumber) {
                buyNumber = maxBuyNumber;
            }
        } else {
            buyNumber--;
            if (buyNumber <= minBuyNumber) {
                buyNumber = minBuyNumber;
            }
        }
        updateAdjustButtons();
        if (adjustListener != null) {
            adjustListener.onBuyNumberChanged(buyNumber);
        }
    }

    /**
     * 调节购买商品数量的监听器接口
     */
    public interface AdjustBuyNumberListener {
        /**
         * Called with the count after each plus or minus press.
         */
        void onBuyNumberChanged(int buyNumber);
    }

}
