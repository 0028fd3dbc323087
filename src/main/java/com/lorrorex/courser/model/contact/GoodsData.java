/*
 * Product summary: cover, id, name, real price, sales volume and stock, plus a display value and
 * its label.
 */
package com.lorrorex.courser.model.contact;


public class GoodsData extends ContractBase {
    public int displaySalesVolumeOrStock;
    public String displaySalesVolumeOrStockName;
    public ImageInfo product_cover;
    public int product_id;
    public String product_name;
    public int product_real_price;
    public int salesVolume;
    public int stock;
}
