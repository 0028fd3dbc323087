/*
 * Shows one product tile: a cover image, the name, a sold-out marker, the price and an optional
 * sales-volume or stock line. Tapping it opens the product detail page. bindViews runs after
 * inflation to look up the child views, and it registers the tile itself as the click listener.
 * setData stores the GoodsData that both bindData and onClick read.
 */
package com.lorrorex.courser.view.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.model.contact.GoodsData;
import com.lorrorex.courser.util.ImageRender;
import com.lorrorex.courser.view.PageNavigator;
import com.lorrorex.courser.view.widget.DynamicHeightImageView;
import com.lorrorex.courser.view.widget.ProductTextView;

/**
 * A single product view, used for show one single product's data.
 */
public class ProductItemView extends LinearLayout implements View.OnClickListener {
    private DynamicHeightImageView coverImage;
    private ProductTextView nameView;
    private TextView soldOutView;
    private TextView priceView;
    private TextView stockView;
    private TextView secondaryStockView;
    /**
     * Set only when setData receives a non-null value; until then taps do nothing.
     */
    private GoodsData goodsData;

    public ProductItemView(Context context) {
        super(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        coverImage = (DynamicHeightImageView) findViewById(R.id.productitemview_product_cover);
        nameView = (ProductTextView) findViewById(R.id.productitemview_product_name);
        soldOutView = (TextView) findViewById(R.id.productitemview_product_soldout);
        priceView = (TextView) findViewById(R.id.productitemview_product_price);
        stockView = (TextView) findViewById(R.id.productitemview_product_stock);
        secondaryStockView = (TextView) findViewById(R.id.productitemview_product_stock);
        setOnClickListener(this);
    }

    public void setData(GoodsData goodsData) {
        if (goodsData != null) {
            this.goodsData = goodsData;
            bindData(goodsData);
        }
    }

    private void bindData(GoodsData goodsData) {
        // A product without a cover passes a null url to the image loader.
        ImageRender.getInstance().setImage(coverImage,
                goodsData.product_cover == null ? null : goodsData.product_cover.url, R.color.transparent);
        coverImage.setHeightRatio(1.0);
        nameView.setText(goodsData.product_name);
        // Zero or negative stock shows the sold-out marker; the price is still shown in that case.
        if (goodsData.stock <= 0) {
            soldOutView.setVisibility(VISIBLE);
        } else {
            soldOutView.setVisibility(GONE);
        }
        priceView.setText(String.valueOf(goodsData.product_real_price));
        // Visibility is reset before the mode check because an earlier bind may have hidden the
        // line.
        stockView.setVisibility(VISIBLE);
        // displaySalesVolumeOrStock chooses the number shown after the label
        // displaySalesVolumeOrStockName: 1 shows salesVolume, 2 shows stock, and any other value
        // hides the line. For example, mode 2 with stock 7 fills the shop_stock format with the
        // label and "7".
        if (goodsData.displaySalesVolumeOrStock == 1) {
            stockView.setText(String.format(getResources().getString(R.string.shop_stock),
                    goodsData.displaySalesVolumeOrStockName, String.valueOf(goodsData.salesVolume)));
        } else if (goodsData.displaySalesVolumeOrStock == 2) {
            stockView.setText(String.format(getResources().getString(R.string.shop_stock),
                    goodsData.displaySalesVolumeOrStockName, String.valueOf(goodsData.stock)));
        } else {
            stockView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (goodsData != null) {
            // Without a cover, an empty string is passed as the image url instead of null.
            PageNavigator.openProductDetail(getContext(), goodsData.product_id,
                    goodsData.product_cover != null ? goodsData.product_cover.url : "");
        }
    }
}
