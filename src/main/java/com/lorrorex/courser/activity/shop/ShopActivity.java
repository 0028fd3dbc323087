/*
 * Lists shop items two per row, using the shared refresh and paging base with the ProductInfoModel
 * singleton. initModelParams gives the model this screen's product type and event key. Each
 * completion event merges tickets, coins and goods, in that order, into one list and pairs it into
 * rows. An error view appears when the result is empty or its status is handled as an error. The
 * model refreshes on every resume after the first and when a goods product is paid, and a goods
 * selection records a sale in the adapter.
 */
package com.lorrorex.courser.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.CourserApplication;
import com.lorrorex.courser.activity.pay.GoodsSelectedEvent;
import com.lorrorex.courser.activity.pay.ProductPaidEvent;
import com.lorrorex.courser.activity.shared.RefreshLoadMoreListActivity;
import com.lorrorex.courser.adapter.listing.GoodsAdapter;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.api.ResponseHandler;
import com.lorrorex.courser.model.ProductInfoModel;
import com.lorrorex.courser.model.base.LoadDataCompletedEvent;
import com.lorrorex.courser.model.base.LoadDataErrorEvent;
import com.lorrorex.courser.model.base.ModelBase;
import com.lorrorex.courser.model.contact.GoodsData;
import com.lorrorex.courser.model.contact.ProductInfo;
import com.lorrorex.courser.util.NetworkUtils;
import com.lorrorex.courser.view.shared.error.BaseErrorView;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends RefreshLoadMoreListActivity<ProductInfo> {

    // 是否是第一次启动onResume();
    private boolean firstResume = true;
    private GoodsAdapter adapter;
    /**
     * Reused and cleared on each completion, so the rows reflect only the latest result.
     */
    private List<GoodsData> goodsList = new ArrayList<>();
    public static final int PRODUCT_TYPE_ID = 4;
    private View.OnClickListener containerClickListener = new ShopOrderClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has already set the layout and started the first refresh, because
        // shouldLoadFromCache is false; the Loading state shows until a result event changes it.
        super.onCreate(savedInstanceState);
        addErrorView((RelativeLayout) findViewById(R.id.shopactivity_errorview_container));
        showError(BaseErrorView.ErrorViewState.Loading);
        findViewById(R.id.myorder_list_container).setOnClickListener(containerClickListener);
    }

    @Override
    public void onEvent(LoadDataCompletedEvent event) {
        // Replaces the base handler entirely, without calling super, and also drops events that
        // have a null key.
        if (event == null || event.getEventKey() == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }
        // When ResponseHandler.handleStatus returns true, the error path runs: the list scrolls to
        // the top, is hidden, and the network error state is shown.
        if (getModel() != null && getModel().getResult() != null
                && ResponseHandler.handleStatus(this, getModel().getResult().getStatus(), getModel().getResult().getErrorInfo())) {
            listView.smoothScrollToPosition(0);
            listView.setVisibility(View.INVISIBLE);
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            // There is no LoadFromCache case because this screen never loads from cache.
            switch (event.getType()) {
                case Refresh:
                    listView.showLoadMoreHint();
                    break;
                case LoadMore:
                    listView.setHas(getModel().hasMore() ? 1 : 0);
                    break;
            }
            // Content counts as present when any one of goods, coins or tickets is non-empty.
            if (getModel().getResult() != null && ((getModel().getResult().getGoods() != null &&
                    getModel().getResult().getGoods().size() > 0) ||
                    (getModel().getResult().coins != null &&
                            getModel().getResult().coins.size() > 0) || (getModel().getResult().tickets != null &&
                    getModel().getResult().tickets.size() > 0))) {
                hideError();
                // The list is rebuilt from the current result each time rather than appended to.
                goodsList.clear();
                if (getModel().getResult().tickets != null && getModel().getResult().tickets.size() > 0) { //推荐券第一列表
                    goodsList.addAll(getModel().getResult().tickets);
                }
                if (getModel().getResult().coins != null && getModel().getResult().coins.size() > 0) {//学习币第二列表
                    goodsList.addAll(getModel().getResult().coins);
                }
                if (getModel().getResult().getGoods() != null && getModel().getResult().getGoods().size() > 0) { //数据第三列表
                    goodsList.addAll(getModel().getResult().getGoods());
                }
                // For example, 2 tickets, 1 coin and 2 goods give five items, in rows [t1,t2],
                // [c1,g1] and [g2,null].
                List<GoodsData[]> list = pairGoodsIntoRows(goodsList);
                adapter.setRows(list);
                listView.setVisibility(View.VISIBLE);

            } else {
                // With nothing to show, the list is hidden behind the NotFound state.
                listView.smoothScrollToPosition(0);
                listView.setVisibility(View.INVISIBLE);
                showError(BaseErrorView.ErrorViewState.NotFound);
            }
        }
    }

    public void onEvent(GoodsSelectedEvent event) {
        // Only goods-type selections with a non-empty product id count; parseInt throws on a
        // non-numeric id.
        if (event != null && "productGoods".equals(event.productType) && !TextUtils.isEmpty(event.productId) && adapter != null) {
            adapter.recordSale(Integer.parseInt(event.productId));
        }
    }

    @Override
    public void onEvent(LoadDataErrorEvent event) {
        if (event == null || event.getEventKey() == null || !getEventKey().equals(event.getEventKey())) {
            return;
        }
        // Connectivity is checked when the error arrives: offline gives NetworkNotAvailable,
        // otherwise the generic Error state is shown.
        if (!NetworkUtils.isConnected(CourserApplication.getAppContext())) {
            showError(BaseErrorView.ErrorViewState.NetworkNotAvailable);
        } else {
            showError(BaseErrorView.ErrorViewState.Error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate, which already refreshed, so only later resumes
        // reload, such as on returning from another screen.
        if (!firstResume) {
            getModel().loadDataRefresh();
        }
        firstResume = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_shopactivity;
    }

    @Override
    protected int getListViewId() {
        return R.id.shopactivity_listview;
    }

    @Override
    protected BaseListAdapter<?> getAdapter() {
        return adapter;
    }

    @Override
    protected void setupAdapter() {
        // The adapter is created once and reused on later calls; this relies on the base having
        // found listView before calling here.
        if (adapter == null) {
            adapter = new GoodsAdapter(this);
        }
        listView.setPullAndRefreshTexts(getString(R.string.pull_init_shop_label), getString(R.string.pull_refresh_teacher_label));
        listView.setAdapter(adapter);
    }

    @Override
    protected ModelBase<ProductInfo> getModel() {
        // The model is a process-wide singleton, so the type id and key set on it outlast this
        // activity instance.
        return ProductInfoModel.getInstance();
    }

    @Override
    protected void initModelParams() {
        ProductInfoModel.getInstance().setTypeId(PRODUCT_TYPE_ID);
        ProductInfoModel.getInstance().setEventKey(getEventKey());
    }

    @Override
    protected boolean shouldLoadFromCache() {
        // Returning false makes the base skip the cache and call onContentReady directly.
        return false;
    }

    @Override
    public String getEventKey() {
        // Uses the class's simple name, the same value initModelParams gives the model, so its
        // events pass the key checks.
        return ShopActivity.class.getSimpleName();
    }

    public void onEvent(ProductPaidEvent event) {
        if (event == null) {
            return;
        }
        // Paying for a goods product triggers a refresh so that the list reflects the purchase.
        if ("productGoods".equals(event.productType)) {
            getModel().loadDataRefresh();
        }
    }

    /**
     * Splits items by index into an even and an odd list, then zips them into two-item rows; an
     * odd count leaves null on the right of the last row, and an empty input gives no rows.
     */
    public List<GoodsData[]> pairGoodsIntoRows(List<GoodsData> goodsDatas) {
        List<GoodsData> leftGoodsDatas = new ArrayList<>();
        List<GoodsData> rightGoodsDatas = new ArrayList<>();
        List<GoodsData[]> allGoodsDatas = new ArrayList<>();
        for (int i = 0; i < goodsDatas.size(); i++) {
            if (i % 2 == 0) {
                leftGoodsDatas.add(goodsDatas.get(i));
            } else {
                rightGoodsDatas.add(goodsDatas.get(i));
            }
        }
        // For example, 5 items give left [0,2,4] and right [1,3], producing rows [0,1], [2,3] and
        // [4,null].
        for (int i = 0; i < leftGoodsDatas.size(); i++) {
            if (i < rightGoodsDatas.size()) {
                allGoodsDatas.add(new GoodsData[]{leftGoodsDatas.get(i), rightGoodsDatas.get(i)});
            } else {
                allGoodsDatas.add(new GoodsData[]{leftGoodsDatas.get(i), null});
            }
        }
        return allGoodsDatas;
    }
}
