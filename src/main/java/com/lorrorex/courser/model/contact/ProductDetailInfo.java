/*
 * Describes a product: names, description, cover and image lists, prices, stock and sales figures,
 * express info and several display settings. The getters expose only some fields, unchanged;
 * everything else, including both prices, is read through the public fields.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class ProductDetailInfo extends ContractBase {
    public String banner_video;
    /**
     * The display_ values, need_address and is_showcurriculum are ints rather than booleans, and
     * no code here interprets them.
     */
    public int display_comment;
    public int display_sales_volume_or_stock;
    public int display_teacher;
    public int entity_type;
    public ExpressInfo express;
    public int is_showcurriculum;
    public String itemImageUrl;
    public int mall_id;
    public int max_buy_count;
    public int need_address;
    public ImageInfo product_cover;
    public String product_description;
    public List<ImageInfo> product_detail_images;
    public int product_id;
    public List<ImageInfo> product_images;
    public String product_name;
    /**
     * Prices are whole ints, and no currency or unit conversion happens in this class.
     */
    public int product_orig_price;
    public int product_real_price;
    public int sales_volume;
    public String sales_volume_name;
    public int stock;
    public String stock_name;

    public int getDisplayComment() {
        return display_comment;
    }

    public int getDisplaySalesVolumeOrStock() {
        return display_sales_volume_or_stock;
    }

    public int getDisplayTeacher() {
        return display_teacher;
    }

    public ImageInfo getProductCover() {
        return product_cover;
    }

    public List<ImageInfo> getProductDetailImages() {
        return product_detail_images;
    }

    public int getSalesVolume() {
        return sales_volume;
    }

    public String getSalesVolumeName() {
        return sales_volume_name;
    }

    public String getStockName() {
        return stock_name;
    }
}
