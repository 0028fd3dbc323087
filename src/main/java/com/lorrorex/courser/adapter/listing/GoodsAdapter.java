/*
 * Shows goods in rows, where each list row holds an array of goods drawn together by one item
 * view. setRows replaces the row list and refreshes. recordSale finds the first item with a given
 * product id, lowers its stock by one, raises its sales volume by one, and then refreshes so the
 * change shows. getCount and getItem count rows, not single goods.
 */
package com.lorrorex.courser.adapter.listing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.adapter.shared.BaseListAdapter;
import com.lorrorex.courser.model.contact.GoodsData;
import com.lorrorex.courser.view.shop.GoodsItemView;

import java.util.List;

/**
 * 商品列表的适配器
 */
public class GoodsAdapter extends BaseListAdapter<GoodsData> {

    /**
     * Held by reference, not copied, so recordSale changes the items inside the caller's arrays.
     */
    private List<GoodsData[]> rows;
    private Context context;

    public GoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    public void setRows(List<GoodsData[]> rows) {
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return rows == null ? null : rows.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GoodsItemView goodsItemView = view == null ? (GoodsItemView) View
                .inflate(context, R.layout.view_shop_goodsitemview_view, null)
                : (GoodsItemView) view;
        // The whole array for the row goes to one view; rows must be set before the list draws,
        // because rows is not null-checked here.
        goodsItemView.setData(rows.get(i));
        return goodsItemView;
    }

    public void recordSale(int productId) {
        if (rows != null && rows.size() > 0) {
            // Scanning stops after the first match, so if the same product_id appears more than
            // once, only its first occurrence in row order is updated.
            boolean isProductFind = false;
            for (int i = 0; i < rows.size(); i++) {
                if (!isProductFind) {
                    GoodsData[] goodsData = rows.get(i);
                    if (goodsData != null) {
                        for (int j = 0; j < goodsData.length; j++) {
                            // Null slots in a row array are skipped.
                            if (goodsData[j] != null
                                    && goodsData[j].product_id == productId) {
                                goodsData[j].stock--;
                                goodsData[j].salesVolume++;
                                isProductFind = true;
                                break;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }
        // Refreshes even when nothing matched or rows is empty.
        notifyDataSetChanged();
    }
}
