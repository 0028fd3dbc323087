/*
 * Shows up to two products side by side. After inflation it finds two ProductItemView children,
 * and setData passes elements 0 and 1 of the given array to them, hiding any slot that has no
 * data. bindViews runs from onFinishInflate and must come before setData, because updateItems uses
 * both child fields.
 */
package com.lorrorex.courser.view.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.GoodsData;

/**
 * Displays two products in single row, used for show products list.
 */
public class GoodsItemView extends LinearLayout {
    private ProductItemView itemOneView;
    private ProductItemView itemTwoView;
    private GoodsData[] goodsDatas;

    public GoodsItemView(Context context) {
        super(context);
    }

    public GoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so the lookups for both slots happen
        // here rather than in the constructors.
        bindViews();
    }

    /*
     * Get views
      */
    private void bindViews() {
        itemOneView = (ProductItemView) findViewById(R.id.goodsitemview_item_one);
        itemTwoView = (ProductItemView) findViewById(R.id.goodsitemview_item_two);
    }

    /**
     * The array must not be null, because its length is read directly; elements past index 1 are
     * ignored.
     */
    public void setData(GoodsData[] goodsDatas) {
        this.goodsDatas = goodsDatas;
        updateItems(this.goodsDatas);
    }

    /**
     * Update two items' display
     *
     * @param datas
     */
    private void updateItems(GoodsData[] datas) {
        // A one-element array {g} shows the first slot with g and hides the second. An empty
        // array, or a null element, hides the matching slot.
        if (datas.length >= 1 && datas[0] != null) {
            itemOneView.setVisibility(View.VISIBLE);
            itemOneView.setData(datas[0]);
        } else {
            itemOneView.setVisibility(View.GONE);
        }
        if (datas.length >= 2 && datas[1] != null) {
            itemTwoView.setVisibility(View.VISIBLE);
            itemTwoView.setData(datas[1]);
        } else {
            itemTwoView.setVisibility(View.GONE);
        }
    }
}
