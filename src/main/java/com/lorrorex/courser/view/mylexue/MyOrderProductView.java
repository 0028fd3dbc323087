/*
 * Shows the details of a whole order based on its first product: name, payment mode, price,
 * subtotal, total, express fee and a buy count. setData stores the order, takes type and count
 * from the first product, decides whether the count is shown and calls refresh. refresh fills
 * every text from the order and then runs updateBuyNumberView and notifyBuyNumberChanged, which
 * also fires the listener. The listener is fired as well by button presses through adjustBuyNumber
 * and by setVoucherView, so the caller gets the current buyNumber after a refresh, a count change
 * or a voucher update. setTotalMoney and setProductTotlePrice let the caller overwrite amounts
 * that refresh wrote.
 */
package com.lorrorex.courser.view.mylexue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.MerchandiseInfo;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.model.contact.VoucherData;

import org.apache.http.util.TextUtils;

/**
 * 获得一个订单详情view，包括该订单商品的所有信息。
 *
 */
public class MyOrderProductView extends RelativeLayout implements View.OnClickListener {

    // 商品名称
    private TextView        productNameText;
    private View            moneyContainer;
    private View            ticketContainer;
    private TextView        ticketCountText;
    private TextView        purchasePriceText;
    private ImageView       freeImage;
    private View            priceTypeSeparator;
    private TextView        ticketPriceText;
    /**
     * Express fee parts: refresh shows the container with either an amount plus unit, or a fixed
     * literal text in the amount slot with no unit.
     */
    private View            expressFeeContainer;
    private TextView        expressFeeText;
    private View            expressFeeUnit;
    private ImageView       expressFeeFreeImage;
    private TextView        totalMoneyText;
    /**
     * Whole express section, hidden for entity types other than 4, 6 and 7 and whenever the order
     * has no express data.
     */
    private View            expressContainer;
    private View            buyNumberContainer;
    private View            buyNumberAdjustContainer;
    private ImageView       minusButton;
    private ImageView       addButton;
    private TextView        buyNumberText;
    private TextView        adjustNumText;
    private TextView        productTotalPriceText;
    private LinearLayout    productTotalPriceContainer;
    private TextView        voucherTitleText;
    private TextView        voucherDescText;
    //优惠券展示容器
    private LinearLayout    ticketListContainer;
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
     * Set by setData; while null, refresh only updates the count views, buttons and listener.
     */
    private MyOrder         order;
    // 商品类型
    private int             productType;
    /**
     * Optional; when null, count changes update the view without any callback.
     */
    private AdjustBuyNumberListener adjustListener;
    
    /**
     * Each constructor inflates the layout through initViews, so every child view field is set
     * before other methods run.
     */
    public MyOrderProductView(Context context) {
        super(context);
        initViews();
    }

    public MyOrderProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MyOrderProductView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Here refresh runs with no order, so it only sets the count views and buttons from the
     * defaults and, through notifyBuyNumberChanged, sends the default count to a listener if one
     * is set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        refresh();
    }

    @Override
    public void onClick(View view) {
        // Only the two adjust buttons use this view as click listener; other ids do nothing.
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
     * @param order
     */
    public void setData(MyOrder order) {
        // A null order is ignored and the previous content stays.
        if (order != null) {
            // 默认购买数量设置为1
            buyNumber = 1;
            // 默认商品类型
            productType = 4;
            // 更新订单记录
            this.order = order;
            // Only the first product sets type and count; a null or empty list keeps count 1 and
            // type 4.
            if (order.products != null && order.products.size() > 0) {
                productType = order.products.get(0).entity_type;
                // When adjustment is on, the count stays at 1 instead of the product's count, so
                // setCanAdjustNumber must be called before setData to have that effect.
                if (!canAdjustNumber) {
                    buyNumber = order.products.get(0).count;
                }
            }
            // Types 1 and 5 hide the count; any other type shows it, e.g. type 4 with count 3
            // shows 3.
            if (productType == 1 || productType == 5) {
                // 无需显示购买数量
                setShowNumber(false);
            } else {
                // 显示数量
                setShowNumber(true);
                setBuyNumber(buyNumber);
            }
            refresh();
        }
    }
    
    /**
     * 刷新界面显示
     */
    public void refresh() {
        // Rewrites all order-dependent views; safe to call repeatedly since every branch sets both
        // the shown and hidden state of its views.
        if (order != null) {
            // 商品名称
            if (order.products != null && order.products.size() > 0) {
                MerchandiseInfo product = order.products.get(0);
                productNameText.setText(order.products.get(0).product_name);
                // 按商品类型决定是否显示快递信息
                int entityType = order.products.get(0).entity_type;
                // The express section is visible only for entity types 4, 6 and 7; a null express
                // further down hides it again even for those types.
                if (entityType != 4 && //
                        entityType != 6 && //
                        entityType != 7) {
                    expressContainer.setVisibility(View.GONE);
                } else {
                    expressContainer.setVisibility(View.VISIBLE);
                }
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
            // order_price feeds both the price line and the subtotal; zero or below swaps the
            // price text for the free image, while the subtotal still receives the number.
            int tmpPrice = order.order_price;
            if (tmpPrice <= 0) {
                // 商品免费
                freeImage.setVisibility(View.VISIBLE);
                purchasePriceText.setVisibility(View.GONE);
            } else {
                freeImage.setVisibility(View.GONE);
                purchasePriceText.setVisibility(View.VISIBLE);
                purchasePriceText.setText("\u00a5" + tmpPrice);
            }
            // 商品小计
            productTotalPriceText.setText(""+tmpPrice);
            // 总支付金额
            totalMoneyText.setText("\u00a5" + order.total_price); 
            // 快递费展示
            if (order.express != null) {
                if (order.express.express_price > 0) {
                    expressFeeContainer.setVisibility(View.VISIBLE);
                    expressFeeFreeImage.setVisibility(View.GONE);
                    expressFeeUnit.setVisibility(View.VISIBLE);
                    expressFeeText.setText(""+order.express.express_price);
                } else {
                    expressFeeContainer.setVisibility(View.VISIBLE);
                    expressFeeFreeImage.setVisibility(View.GONE);
                    expressFeeUnit.setVisibility(View.GONE);
                    expressFeeText.setText("\u514d\u8d39");
                }
            } else {
                expressContainer.setVisibility(View.GONE);
            }
        }
        // Run even without an order so the count views, button states and listener reflect
        // buyNumber.
        updateBuyNumberView();
        notifyBuyNumberChanged();
    }
    
    /**
     * 购买数量的展示逻辑，控制文本显示、调节显示与否
     */
    private void updateBuyNumberView() {
        // Picks how the count appears: adjust row with plus and minus when canAdjustNumber is set,
        // plain text otherwise; the block hides when showNumber is false.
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
     * 购买数量的调节按钮显示，并通知监听器
     */
    private void notifyBuyNumberChanged() {
        // Enables both buttons, then disables each at its bound, e.g. with min 1 and max 5 a count
        // of 5 disables only plus; afterwards reports buyNumber to the listener if one is set.
        adjustNumText.setText("" + buyNumber);
        addButton.setEnabled(true);
        minusButton.setEnabled(true);
        if (buyNumber <= minBuyNumber) {
            minusButton.setEnabled(false);
        }
        if (buyNumber >= maxBuyNumber) {
            addButton.setEnabled(false);
        }
        if (adjustListener != null) {
            adjustListener.onBuyNumberChanged(buyNumber);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Inflating with this view as root attaches the children, so they are found through the
        // returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_myorder_product_detail_view, this);
        productNameText = (TextView) view.findViewById(R.id.product_name_text);
        moneyContainer = view.findViewById(R.id.procuct_purchase_price_money_container);
        ticketContainer = view.findViewById(R.id.procuct_purchase_price_ticket_container);
        ticketCountText = (TextView) view.findViewById(R.id.procuct_purchase_price_ticket_count_text);
        purchasePriceText = (TextView) view.findViewById(R.id.procuct_purchase_price_text);
        freeImage = (ImageView) view.findViewById(R.id.procuct_purchase_price_free_image);
        priceTypeSeparator = view.findViewById(R.id.procuct_price_type_seperator);
        ticketPriceText = (TextView) view.findViewById(R.id.procuct_price_ticket_text);
        // 快递费
        expressFeeContainer = view.findViewById(R.id.order_express_fee_text_container);
        expressFeeText = (TextView) view.findViewById(R.id.order_express_fee_text);
        expressFeeUnit = view.findViewById(R.id.order_express_fee_unit);
        expressFeeFreeImage = (ImageView) view.findViewById(R.id.order_express_fee_free_image);
        totalMoneyText = (TextView) view.findViewById(R.id.order_total_money_text);
        expressContainer = view.findViewById(R.id.order_express_container);
        // 购买数量
        buyNumberContainer = view.findViewById(R.id.order_buy_number_container);
        buyNumberAdjustContainer = view.findViewById(R.id.order_buy_number_adjust_container);
        minusButton = (ImageView) view.findViewById(R.id.order_buy_number_adjust_minus);
        addButton = (ImageView) view.findViewById(R.id.order_buy_number_adjust_add);
        buyNumberText = (TextView) view.findViewById(R.id.order_buy_number_num_text);
        adjustNumText = (TextView) view.findViewById(R.id.order_buy_number_adjust_num_text);
        // 绑定监听器
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        // 商品小计
        productTotalPriceText = (TextView) view.findViewById(R.id.tvProductTotlePrice);
        productTotalPriceContainer = (LinearLayout)view.findViewById(R.id.producttotleprice_container);
        voucherTitleText = (TextView)view.findViewById(R.id.tvTicketTitle);
        voucherDescText = (TextView)view.findViewById(R.id.tvTicketDesc);
        
        //优惠券展示容器
        ticketListContainer = (LinearLayout)view.findViewById(R.id.ticket_container);
        
        // 初始化标记值
        maxBuyNumber = 5;
        minBuyNumber = 1;
        buyNumber = 1;
        canAdjustNumber = false;
        showNumber = false;
        productType = 4;
    }
    
    /**
     * 设置总费用价格显示
     * 
     * @param totalMoney
     *            总计金额
     */
    public void setTotalMoney(String totalMoney) {
        // Overwrites the total written by refresh with a caller string plus the fixed prefix; the
        // next refresh puts order.total_price back.
        totalMoneyText.setText("\u00a5" + totalMoney);
    }
    
    public void setProductTotlePrice(String price) {
        // Adds the fixed prefix, unlike refresh, which writes the subtotal as a bare number; the
        // next refresh overwrites this value.
        productTotalPriceText.setText("\u00a5"+price);
    }
    
    /**
     * Writes the voucher title and description and then reports the current, unchanged count to
     * the listener; voucherData must not be null.
     */
    public void setVoucherView(VoucherData voucherData) {
        voucherTitleText.setText(voucherData.voucher_title);
        voucherDescText.setText(voucherData.voucher_desc);
        if (adjustListener != null) {
            adjustListener.onBuyNumberChanged(buyNumber);
        }
    }
    
    /**
     * 设置是否显示购买数量
     * 
     * @param showNumber
     */
    public void setShowNumber(boolean showNumber) {
        // Stores the flag only; the views change on the next refresh or setCanAdjustNumber.
        this.showNumber = showNumber;
    }
    
    /**
     * 是否能调整购买数量
     * 
     * @param canAdjustNumber
     */
    public void setCanAdjustNumber(boolean canAdjustNumber) {
        // Unlike the other setters this redraws the count block at once; setData also reads the
        // flag to decide whether the first product's count replaces 1.
        this.canAdjustNumber = canAdjustNumber;
        updateBuyNumberView();
    }
    
    /**
     * 设置允许调整的购买数量的最大值
     * 
     * @param max
     */
    public void setMaxBuyNumber(int max) {
        // Stored only; the current buyNumber is not clamped here, and the new bound takes effect
        // on the next press or button redraw.
        this.maxBuyNumber = max;
    }
    
    /**
     * 设置允许调整的购买数量的最小值
     * 
     * @param min
     */
    public void setMinBuyNumber(int min) {
        // Stored only; like the maximum, it applies from the next press or button redraw.
        minBuyNumber = min;
    }
    
    public void setBuyNumber(int number) {
        // Stores the value without clamping or redrawing.
        this.buyNumber = number;
    }
    
    /**
     * Returns the count as last set by setData, setBuyNumber or a clamped button press.
     */
    public int getBuyNumber() {
        return buyNumber;
    }
    
    /**
     * Steps the count by one and clamps it: count 4 with max 5 becomes 5 on plus, and a further
     * plus gives 6, clamped back to 5. notifyBuyNumberChanged then redraws the buttons and calls
     * the listener, and the listener is called again right after with the same value, so each
     * press reaches it twice.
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
        notifyBuyNumberChanged();
        if (adjustListener != null) {
            adjustListener.onBuyNumberChanged(buyNumber);
        }
    }

    /**
     * 调节购买商品数量的监听器接口
     */
    public interface AdjustBuyNumberListener {
        /**
         * Called with the current count after presses, refreshes and voucher updates.
         */
        void onBuyNumberChanged(int buyNumber);
    }
}
