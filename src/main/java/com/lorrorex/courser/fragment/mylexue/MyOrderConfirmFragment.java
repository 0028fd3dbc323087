/*
 * Order confirmation for the single product held in GlobalData: shows the product, quantity and
 * shipping address, then hands off to a payment screen. onCreate closes the activity when no
 * product detail exists; otherwise it fetches vouchers. Address loading only runs for products
 * with need_address set. The default address from the loaded list becomes the selection, and
 * address events from other screens replace or clear it. The first submit opens goods payment. A
 * GoodsSelectedEvent then stores the created order id, which locks quantity and address and sends
 * later submits to order payment. Paid and failed events that match the order close the screen.
 */
package com.lorrorex.courser.fragment.mylexue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.GoodsSelectedEvent;
import com.lorrorex.courser.activity.pay.PayFailedEvent;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.api.ApiUrls;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.bean.AddOrUpgradAddressEvent;
import com.lorrorex.courser.bean.DeleteAddressEvent;
import com.lorrorex.courser.bean.RefreshOrderListEvent;
import com.lorrorex.courser.bean.SelectedAddressEvent;
import com.lorrorex.courser.fragment.shared.ModelBaseFragment;
import com.lorrorex.courser.model.GlobalData;
import com.lorrorex.courser.model.MyAddressModel;
import com.lorrorex.courser.model.ProductTicketModel;
import com.lorrorex.courser.model.SignInUser;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.ExpressInfo;
import com.lorrorex.courser.model.contact.ImageInfo;
import com.lorrorex.courser.model.contact.MerchandiseInfo;
import com.lorrorex.courser.model.contact.MyAddressData;
import com.lorrorex.courser.model.contact.MyAddressInfo;
import com.lorrorex.courser.model.contact.MyOrder;
import com.lorrorex.courser.model.contact.ProductDetailData;
import com.lorrorex.courser.model.contact.VoucherData;
import com.lorrorex.courser.network.GsonRequest;
import com.lorrorex.courser.network.RequestManager;
import com.lorrorex.courser.util.DialogUtils;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.util.ToastManager;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.mylexue.MyOrderAddressItemView;
import com.lorrorex.courser.view.mylexue.MyOrderProductView;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 购物流程一：订单确认
 */
public class MyOrderConfirmFragment extends ModelBaseFragment implements View.OnClickListener {

    public static final String ORDER_ID_KEY = "orderId";
    public static final int REQUEST_CODE = 1;

    MyOrderProductView productView;
    //false:商品购买，true：产品订单购买
    private boolean isProductOrder = false;
    private int entityType;

    private View buyConfirmContainer;
    private MyOrderAddressItemView addressItemView;
    private MyAddressData addressData;
    private View headerBackContainer;
    private View addBuyerAddressContainer;
    /**
     * Null means no address is chosen. It decides which address view is shown and whether a submit
     * that needs an address may go on.
     */
    private MyAddressInfo selectedAddress;
    /**
     * Empty until a GoodsSelectedEvent for this product arrives. Once set, quantity changes and
     * address selection are disabled.
     */
    private String productOrderId;
    /**
     * Read from the address view on submit; a note longer than 30 characters blocks navigation to
     * payment.
     */
    public String userNote;
    ProductDetailData productDetailData;
    VoucherData voucherData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once; the same product detail backs every view refresh, price calculation and event
        // match below.
        this.productDetailData = GlobalData.getInstance().getProductDetailData();
        CourserApplication.getAnalytics().onEvent( "OrderConfirm");
        if (productDetailData ==null|| productDetailData.product_detail==null) {
            // The fragment can still reach onCreateView after finish(), so that method repeats
            // this check before binding any views.
            getActivity().finish();
        }else {
            entityType = productDetailData.product_detail.entity_type;
            // Only called here, where product_detail is known to be non-null, because loadTickets
            // reads its product_id.
            loadTickets();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewContainer = (ViewGroup) inflater.inflate(
                R.layout.fragment_mylexue_myorderconfirmfragment, container, false);
        if (productDetailData == null || productDetailData.product_detail == null) {
            return viewContainer;
        }
        bindViews(viewContainer);
        refreshProductView();
        return viewContainer;
    }


    public void onEvent(LoadDataCompletedEvent loadDataCompletedEvent) {
        if (loadDataCompletedEvent != null && this.getEventKey().equals(loadDataCompletedEvent.getEventKey())) {

            if (getModel() != null && getModel().getResult() != null) {
                // A true result from handleStatus is treated as a failed load: the network error
                // is shown and the previous selection is kept.
                if (ResponseHandler.handleStatus(getHostActivity(), getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
                    showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
                    return;
                }
            }

            addressData = getModel().getResult();
            // Each completed load replaces the current selection with the list's default address.
            // The selection becomes null when the list has none or the result is null.
            selectedAddress = findDefaultAddress(addressData);
            refreshAddressView();
            hideErrorView();
        }
    }

    public void onEvent(LoadDataErrorEvent loadDataErrorEvent) {
        if (loadDataErrorEvent != null && loadDataErrorEvent.getEventKey().equals(this.getEventKey())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        }
    }

    /**
     * 刷新收货地址
     */
    public void onEvent(SelectedAddressEvent selectedAddressEvent) {
        if (selectedAddressEvent != null) {
            // Replaces the selection unconditionally; a null addressInfo clears it and brings back
            // the add-address prompt.
            selectedAddress = selectedAddressEvent.addressInfo;
            refreshProductView();
        }
    }

    //刷新收货地址 编辑
    public void onEvent(AddOrUpgradAddressEvent addOrUpgradAddressEvent) {
        // Only an edit of the currently selected address, matched by address_id, replaces it.
        // Edits to other addresses are ignored.
        if (addOrUpgradAddressEvent != null && selectedAddress != null && addOrUpgradAddressEvent.addressInfo != null
                && addOrUpgradAddressEvent.addressInfo.address_id == selectedAddress.address_id) {
            selectedAddress = addOrUpgradAddressEvent.addressInfo;
            refreshProductView();
        }
    }

    //刷新收货地址 删除
    public void onEvent(DeleteAddressEvent deleteAddressEvent) {
        // Deleting the selected address clears the selection, so submitting requires choosing an
        // address again.
        if (deleteAddressEvent != null && selectedAddress != null && deleteAddressEvent.addressInfo != null
                && deleteAddressEvent.addressInfo.address_id == selectedAddress.address_id) {
            selectedAddress = null;
            refreshProductView();
        }
    }

    /**
     * 支付成功面板
     */
    public void onEvent(ProductPaidEvent event) {
        if (event != null && productDetailData != null && productDetailData.product_detail != null) {
            // A product order matches on type "productOrder" and the stored order id. A goods
            // purchase matches on type "productGoods" and this product's id as a string. In both
            // cases the order list is told to refresh before the screen closes.
            if (isProductOrder) {//产品订单支付成功
                if (!TextUtils.isEmpty(productOrderId) && "productOrder".equals(event.getOrderType()) && productOrderId.equals(event.getOrderId())) {
                    EventBus.getDefault().post(new RefreshOrderListEvent());
                    getActivity().finish();
                }
            } else {//商品订单支付成功
                if ("productGoods".equals(event.productType) && String.valueOf(productDetailData.product_detail.product_id).equals(event.getOrderId())) {
                    EventBus.getDefault().post(new RefreshOrderListEvent());
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 支付失败 退出
     */
    public void onEvent(PayFailedEvent payFailedEvent) {
        if (payFailedEvent != null && productDetailData != null && productDetailData.product_detail != null) {
            // Uses the same matching as the paid handler, but only closes the screen, without an
            // order-list refresh.
            if (isProductOrder) {//产品订单支付失败
                if (!TextUtils.isEmpty(productOrderId) && "productOrder".equals(payFailedEvent.getOrderType()) && productOrderId.equals(payFailedEvent.getOrderId())) {
                    getActivity().finish();
                }
            } else {//商品订单支付失败
                if ("productGoods".equals(payFailedEvent.productType) && String.valueOf(productDetailData.product_detail.product_id).equals(payFailedEvent.getOrderId())) {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 商品生成了产品订单
     */
    public void onEvent(GoodsSelectedEvent goodsSelectedEvent) {
        if (goodsSelectedEvent != null && productDetailData != null && String.valueOf(productDetailData.product_detail.product_id).equals(goodsSelectedEvent.productId) && "productGoods".equals(goodsSelectedEvent.productType)) {
            // From here on, refreshProductView no longer rebuilds the order, and the address view
            // hides its expand arrow.
            productOrderId = goodsSelectedEvent.orderId;
            addressItemView.setShowExpandTag(false);
            productView.setCanAdjustNumber(false);
            // A new order now exists, so order lists elsewhere are asked to reload.
            EventBus.getDefault().post(new RefreshOrderListEvent());
        }
    }

    protected ModelBase<MyAddressData> getModel() {
        return MyAddressModel.getInstance();
    }

    protected String getEventKey() {
        return MyOrderConfirmFragment.class.getSimpleName();
    }

    /**
     * Builds a one-line preview order with prices for a single unit; the chosen quantity is not
     * applied here. Example: real price 99 with express 10 gives order_price 99 and total_price
     * 109, and without express both are 99. Returns null when no product detail exists.
     */
    private MyOrder buildOrder() {
        if (productDetailData != null && productDetailData.product_detail != null) {
            MyOrder currentOrder = new MyOrder();
            currentOrder.order_price = productDetailData.product_detail.product_real_price;
            if (productDetailData.product_detail.express != null) {
                currentOrder.total_price = productDetailData.product_detail.express.express_price + productDetailData.product_detail.product_real_price;
                currentOrder.express = new ExpressInfo();
                currentOrder.express.express_price = productDetailData.product_detail.express.express_price;
            } else {
                currentOrder.total_price = productDetailData.product_detail.product_real_price;
            }

            currentOrder.products = new ArrayList<MerchandiseInfo>();
            MerchandiseInfo productInfo = new MerchandiseInfo();
            productInfo.product_name = productDetailData.product_detail.product_name;
            // The cover object is always created, so the view gets a non-null image even when
            // itemImageUrl is missing and url stays unset.
            productInfo.product_cover = new ImageInfo();
            // Original and real price are both the real price, so the preview shows no discount.
            productInfo.orig_price = currentOrder.order_price;
            productInfo.real_price = currentOrder.order_price;
            productInfo.entity_type = productDetailData.product_detail.entity_type;
            if (productDetailData.product_detail.itemImageUrl != null) {
                productInfo.product_cover.url = productDetailData.product_detail.itemImageUrl;
            }
            currentOrder.products.add(productInfo);
            return currentOrder;
        }
        return null;
    }

    private void bindViews(ViewGroup parent) {
        headerBackContainer = parent.findViewById(R.id.header_back_container);
        addressItemView = (MyOrderAddressItemView) parent
                .findViewById(R.id.address_info_layout_container);
        addBuyerAddressContainer = parent.findViewById(R.id.add_buyer_address_layout_container);
        productView = (MyOrderProductView) parent
                .findViewById(R.id.procuct_info_layout_container);
        buyConfirmContainer = parent.findViewById(R.id.order_buy_confirm_container);


        headerBackContainer.setOnClickListener(this);
        buyConfirmContainer.setOnClickListener(this);
        addBuyerAddressContainer.setOnClickListener(this);
        addressItemView.setOnClickListener(this);

        // The error view and address loading are only set up for products that need shipping.
        // Products with need_address 0 never start an address load.
        if (productDetailData.product_detail.need_address != 0) {
            initErrorView(parent);
            errorView.setErrorListener(new OrderConfirmRetryListener(this));

            // When offline, the address request is not sent; the retry listener attached above can
            // start it later.
            if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
                showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
            } else {
                refreshAddress();
            }
        }

        ProductCountChangeListener productCountChangeListener = new ProductCountChangeListener(this);
        productView.setAdjustBuyNumberListener(productCountChangeListener);
    }

    private void refreshProductView() {
        if (productDetailData != null && productDetailData.product_detail != null) {
            // The limit is the smaller of stock and max_buy_count: stock 5 with a limit of 3 gives
            // 3, and stock 2 with a limit of 3 gives 2.
            productView.setMaxBuyNumber(productDetailData.product_detail.stock > productDetailData.product_detail.max_buy_count ? productDetailData.product_detail.max_buy_count : productDetailData.product_detail.stock);
            // Until a product order exists, each call re-enables quantity changes and rebuilds the
            // order from productDetailData.
            if (TextUtils.isEmpty(productOrderId)) {
                productView.setCanAdjustNumber(true);
                productView.setData(buildOrder());
            }
        }
        refreshAddressView();

    }

    private void refreshAddressView() {
        // Products without shipping hide both address views. Otherwise the address card is shown
        // when an address is selected, and the add-address prompt when none is.
        if (productDetailData.product_detail.need_address == 0) {
            addressItemView.setVisibility(View.GONE);
            addBuyerAddressContainer.setVisibility(View.GONE);
        } else {
            if (hasAddress()) {
                addressItemView.setVisibility(View.VISIBLE);
                addBuyerAddressContainer.setVisibility(View.GONE);
            } else {
                addressItemView.setVisibility(View.GONE);
                addBuyerAddressContainer.setVisibility(View.VISIBLE);
            }

            if (selectedAddress != null) {
                addressItemView.setData(selectedAddress);
                addressItemView.setShowDefaultTag(selectedAddress.isDetault());
                // The expand arrow is shown only while no product order exists, which matches
                // openSelectAddress ignoring taps once an order id is set.
                addressItemView.setShowExpandTag(TextUtils.isEmpty(productOrderId));
                addressItemView.showUserNoteEdit();
            }
        }
    }

    /**
     * Returns the first address flagged default among the first getCurrentSize() entries. It
     * returns null for a null result, an empty list, or a list with no default.
     */
    private MyAddressInfo findDefaultAddress(MyAddressData result) {
        if (result != null) {
            if (result.getCurrentSize() > 0) {
                int size = result.getCurrentSize();
                for (int index = 0; index < size; index++) {
                    MyAddressInfo tmpAddress = result.addresses.get(index);
                    if (tmpAddress.isDetault()) {
                        return tmpAddress;
                    }
                }
            }
        }
        return null;
    }

    private boolean hasAddress() {
        return selectedAddress != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_container:
                finishPage();
                break;
            case R.id.add_buyer_address_layout_container:
                openAddAddress();
                break;
            case R.id.address_info_layout_container:
                openSelectAddress();
                break;
            case R.id.order_buy_confirm_container:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        finishPage();
        // Returning true marks the back press as handled after closing the activity.
        return true;
    }

    private void finishPage() {
        getActivity().finish();
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in order: a missing required address shows a toast, and a selected address
        // without parent_mobile shows a confirm dialog. Only then does the order go ahead.
        if (productDetailData.product_detail.need_address != 0 && !hasAddress()) {
            ToastManager.getInstance().showToastCenter(getActivity(), "该商品包含快递邮寄物品，请填写收货地址以完成下单", ToastManager.TOAST_TYPE.ATTENTION);
        } else if (productDetailData.product_detail.need_address != 0 && hasAddress() && TextUtils.isEmpty(selectedAddress.parent_mobile)) {
            DialogUtils.dialogMessage(getHostActivity(), "", "为了商品成功送达，请填写详细的收货地址、个人电话及家长电话", "确认", "取消", new ConfirmDialogListener(this));
        } else {
            CourserApplication.getAnalytics().onEvent( "SubmitOrder");
            if (productDetailData != null && productDetailData.product_detail != null) {
                if (productDetailData.product_detail.need_address == 0 || (selectedAddress != null)) {
                    // Uses the URL of the first product image, or null when the list is missing,
                    // empty or starts with a null entry.
                    String productImage = productDetailData.product_detail.product_images != null && productDetailData.product_detail.product_images.size() > 0 && productDetailData.product_detail.product_images.get(0) != null ? productDetailData.product_detail.product_images.get(0).url : null;
                    if (TextUtils.isEmpty(productOrderId)) {//商品
                        // The flag is set before the note check, so it changes even when a note
                        // that is too long stops navigation.
                        isProductOrder = false;
                        userNote = addressItemView.getUserNote();
                        if (userNote != null && userNote.length() > 30) {
                            ToastManager.getInstance().showToastCenter(getActivity(), "备注内容只允许输入30个字", ToastManager.TOAST_TYPE.ATTENTION);
                        } else {
                            // Passes the current buy count and the selected address id, or 0 when
                            // the product needs no address and none is chosen.
                            PageNavigator.openGoodsProductPay(getActivity(), String.valueOf(productDetailData.product_detail.product_id), productDetailData.product_detail.product_name,productView.getBuyNumber(), productImage, selectedAddress != null ? selectedAddress.address_id : 0, userNote);
                        }
                    } else {//产品订单
                        isProductOrder = true;
                        userNote = addressItemView.getUserNote();
                        if (userNote != null && userNote.length() > 30) {
                            ToastManager.getInstance().showToastCenter(getActivity(), "备注内容只允许输入30个字", ToastManager.TOAST_TYPE.ATTENTION);
                        } else {
                            // Once a product order exists, payment goes by its order id; quantity
                            // and address are not passed again.
                            PageNavigator.openOrderPayDefault(getActivity(), productOrderId, productDetailData.product_detail.product_name, productImage);
                        }
                    }
                }
            }
        }
    }

    /**
     * 添加地址
     */
    private void openAddAddress() {
        // Passes 0 when no address is selected, otherwise the current address id.
        PageNavigator.openRegisterLoginForAddress(getActivity(), selectedAddress == null ? 0 : selectedAddress.address_id);
    }

    private void openSelectAddress() {
        if (TextUtils.isEmpty(productOrderId)) {
            PageNavigator.openRegisterLoginForAddress(getActivity(), selectedAddress == null ? 0 : selectedAddress.address_id);
        }
    }

    /**
     * 加载收货地址
     */
    final void refreshAddress() {
        // Starts two loads: a model refresh, whose completion comes back as a
        // LoadDataCompletedEvent keyed to this screen, and a direct request answered through
        // DefaultAddressListener.
        showError(BaseErrorView.ErrorViewState.Loading);
        MyAddressModel.getInstance().setEventKey(getEventKey());
        MyAddressModel.getInstance().loadDataRefresh();
        requestAddressData();
    }

    protected void loadTickets() {
        // The voucher list is requested per product id; both callbacks receive this fragment.
        new ProductTicketModel().getTicketList(productDetailData.product_detail.product_id, new VoucherResponseListener(this), new AddressResetErrorListener(this));
    }
    private void requestAddressData() {
        DefaultAddressListener listener = new DefaultAddressListener(this);
        EmptyErrorListener errorListener = new EmptyErrorListener(this);
        // The signed-in user's session id is formatted into the address list URL.
        String url = String.format(ApiUrls.orderAddressListUrl, SignInUser.getInstance().getSessionId());
        GsonRequest<MyAddressData> request = new GsonRequest<MyAddressData>(Request.Method.GET,
                url, MyAddressData.class, null, listener, errorListener);
        RequestManager.addRequest(request, this);
    }

}
